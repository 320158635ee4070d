/*
 * Binds one fan or follower per row: avatar, nickname, a shop link and either a follow button or
 * an already-followed label, chosen by the bean's isGuan flag. The shop and home links start
 * ShopActivity or HomeInfoActivity with the matching id under the "ID" extra. The follow button
 * only reports the row position to the listener set through setOnViewClickListener, so the host
 * screen does the follow work and must refresh the data afterwards.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.MyFensiBean;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.ui.activity.mall.ShopActivity;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FensiAdapter extends CommonAdapter<MyFensiBean.DataBean> {
    /**
     * Holds its own list of the item references copied in the constructor; setData replaces it
     * with the caller's list.
     */
    private List<MyFensiBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public FensiAdapter(Context context, int layoutId, List<MyFensiBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MyFensiBean.DataBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, final MyFensiBean.DataBean bean, final int position) {
        GlideUtils.loadImageViewUser(mContext, bean.getU_logo(), (ImageView) holder.getView(R.id.iv_pic));

        holder.setText(R.id.tv_mall_name, bean.getU_nick());

        // A shopId of "0" hides the shop link; any other value, e.g. "15", shows it and is what
        // the link later passes as ID.
        holder.setVisible(R.id.tv_look_shop, !bean.getShopId().equals("0"));

        // Both views are set in each branch because rows are recycled and would otherwise keep the
        // previous item's visibility.
        if (bean.getIsGuan() == 0) {
            holder.setVisible(R.id.ll_guanzhu, true);
            holder.setVisible(R.id.tv_yiguanzhu, false);
        } else {
            holder.setVisible(R.id.ll_guanzhu, false);
            holder.setVisible(R.id.tv_yiguanzhu, true);
        }

        holder.setOnClickListener(R.id.tv_look_shop, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(bean.getShopId()));

                Intent intent = new Intent(mContext, ShopActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        holder.setOnClickListener(R.id.tv_look_home, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(bean.getU_id()));

                Intent intent = new Intent(mContext, HomeInfoActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        holder.setOnClickListener(R.id.ll_guanzhu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped when no listener is set, and only an unfollowed item (isGuan
                // 0) reports its position.
                if (onViewClickListener != null) {
                    if (bean.getIsGuan() == 0) {
                        onViewClickListener.Guanzhu(position);
                    }
                }
            }
        });
    }

    public interface OnViewClickListener {
        void Guanzhu(int position);
    }

    private OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }
}
