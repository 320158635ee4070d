/*
 * Binds each entry into a row showing its avatar and nickname, with three tap actions. The shop
 * and home buttons each build an Intent with an "ID" string extra and start ShopActivity or
 * HomeInfoActivity from the adapter's Context. The cancel button passes the row position to an
 * OnViewClickListener set by the owning screen. The constructor copies the given entries into
 * mList, and setData replaces that field.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.MyGuanzhuBean;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.ui.activity.mall.ShopActivity;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GuanZhuAdapter extends CommonAdapter<MyGuanzhuBean.DataBean> {

    private List<MyGuanzhuBean.DataBean> mList = new ArrayList<>();

    private OnViewClickListener onViewClickListener;

    private Context mContext;

    public GuanZhuAdapter(Context context, int layoutId, List<MyGuanzhuBean.DataBean> data) {
        super(context, layoutId, data);

        mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void setData(List<MyGuanzhuBean.DataBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, final MyGuanzhuBean.DataBean info, final int position) {
        GlideUtils.loadImageViewUser(mContext, info.getU_logo(), (ImageView) holder.getView(R.id.iv_pic));
        holder.setText(R.id.tv_mall_name, info.getU_nick());
        // The shop button is hidden when the shop id is the string "0", so it is only offered for
        // entries with any other id.
        holder.setVisible(R.id.tv_look_shop, !info.getShopId().equals("0"));
        holder.setOnClickListener(R.id.tv_look_shop, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // String.valueOf turns the shop id into the text stored under "ID"; the home
                // button below uses the same key but sends the user id.
                bundle.putString("ID", String.valueOf(info.getShopId()));
                Intent intent = new Intent(mContext, ShopActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        holder.setOnClickListener(R.id.tv_look_home, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(info.getU_id()));
                Intent intent = new Intent(mContext, HomeInfoActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping cancel does nothing. The position passed is the
                // one captured when this row was bound.
                if (onViewClickListener != null) {
                    onViewClickListener.calcleGuanzhu(position);
                }
            }
        });

    }

    /**
     * Callback for the cancel button, given the adapter position of the tapped row as captured at
     * bind time.
     */
    public interface OnViewClickListener {
        void calcleGuanzhu(int position);
    }
}
