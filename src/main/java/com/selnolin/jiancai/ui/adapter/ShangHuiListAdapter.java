/*
 * Binds a plain row of cover image, title, description and date for each item, with no click
 * handling of its own.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.ShangHuiListBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShangHuiListAdapter extends CommonAdapter<ShangHuiListBean.DataBean> {
    private List<ShangHuiListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public ShangHuiListAdapter(Context context, int layoutId, List<ShangHuiListBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<ShangHuiListBean.DataBean> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final ShangHuiListBean.DataBean dataBean, int position) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        // The cover goes through the plain GlideUtils.loadImageView loader, not the user-head
        // variant used by other adapters.
        GlideUtils.loadImageView(mContext, dataBean.getFengMian(), iv_pic);

        // Every text field is set on each bind, so a recycled row shows only the current item's
        // values.
        holder.setText(R.id.tv_name, dataBean.getTitle());
        holder.setText(R.id.tv_desc, dataBean.getInfo());
        holder.setText(R.id.tv_time, dataBean.getDate());
    }
}
