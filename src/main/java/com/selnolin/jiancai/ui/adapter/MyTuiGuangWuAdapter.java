/*
 * Binds each promotion service the user holds to a row showing its logo, name and remaining quota.
 * It picks which action controls the row offers from the service's server type. Taps on the manage
 * and use controls are passed, with the row position, to the OnViewClickListenerview set through
 * setOnViewClickListenerview. Until one is set, taps do nothing.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.MyTuiguangFuwuBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyTuiGuangWuAdapter extends CommonAdapter<MyTuiguangFuwuBean.DataBean> {

    private Context mContext;
    /**
     * Starts as a copy of the constructor list, or becomes the list passed to setData; its size
     * decides which row counts as the last one.
     */
    private List<MyTuiguangFuwuBean.DataBean> mList = new ArrayList<>();

    public MyTuiGuangWuAdapter(Context context, int layoutId, List<MyTuiguangFuwuBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    private OnViewClickListenerview onViewClickListenerview;

    public void setOnViewClickListenerview(OnViewClickListenerview onViewClickListenerview) {
        this.onViewClickListenerview = onViewClickListenerview;
    }

    /**
     * Callback that receives the adapter position of the row whose control was tapped.
     */
    public interface OnViewClickListenerview {
        void onManagerClick(int position);    //管理

        void onShiyongClick(int position);   //使用
    }

    public void setData(List<MyTuiguangFuwuBean.DataBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, final MyTuiguangFuwuBean.DataBean bean, final int position) {
        ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
        GlideUtils.loadImageView(mContext,bean.getLogo(),iv_image);
        holder.setText(R.id.tv_text, bean.getName());

        // Hides the divider on the last row only: with 5 items in mList, position 4 hides it and
        // positions 0 to 3 show it.
        holder.setVisible(R.id.view_line, position == mList.size() - 1 ? false : true);

        // Type "0" means a count-based service, shown as remaining uses with "次"; any other type
        // shows remaining time with "天".
        if (bean.getType().equals("0")) {
            holder.setText(R.id.tv_type, "服务次数剩余");
            holder.setText(R.id.tv_count, bean.getCount() + "次");
        } else {
            holder.setText(R.id.tv_type, "服务时间剩余");
            holder.setText(R.id.tv_count, bean.getEndTime() + "天");
        }

        // Server type 4 offers the use control, 3 offers the manage control and hides ll_function,
        // and any other value hides both controls and shows ll_function.
        if (bean.getServerType() == 4) {
            //可使用
            holder.setVisible(R.id.tv_use, true);
            holder.setVisible(R.id.tv_manager, false);
        } else if (bean.getServerType() == 3) {
            //可管理
            holder.setVisible(R.id.tv_manager, true);
            holder.setVisible(R.id.ll_function, false);
        } else {
            holder.setVisible(R.id.tv_use, false);
            holder.setVisible(R.id.tv_manager, false);
            holder.setVisible(R.id.ll_function, true);
        }

        holder.setOnClickListener(R.id.tv_manager, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListenerview != null)
                    onViewClickListenerview.onManagerClick(position);
            }
        });

        holder.setOnClickListener(R.id.tv_use, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListenerview != null)
                    onViewClickListenerview.onShiyongClick(position);
            }
        });


    }
}
