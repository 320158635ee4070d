/*
 * Binds each QiangGouListBean item to a row with picture, title, price, sold count and remaining
 * stock, all read straight from the item.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.QiangGouListBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class QingCangAdapter extends CommonAdapter<QiangGouListBean.DataBean> {

    private Context mContext;
    private List<QiangGouListBean.DataBean> mList = new ArrayList<>();

    public QingCangAdapter(Context context, int layoutId, List<QiangGouListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<QiangGouListBean.DataBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, final QiangGouListBean.DataBean bean, final int position) {
        ImageView iv_pic = (ImageView)holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext,bean.getQ_logo(),iv_pic);

        // The sold label joins "已销售", the submit count and the unit with no spaces, e.g. count 12
        // and unit "件" give "已销售12件".
        holder.setText(R.id.tv_yixiaoshou,"已销售"+bean.getSubmitcount()+bean.getUnit());
        holder.setText(R.id.tv_name,bean.getQ_title());
        // Price gets the "¥ " prefix, so 99 shows as "¥ 99"; stock in tv_shengyu and unit in
        // tv_unit are written as returned.
        holder.setText(R.id.tv_price,"¥ "+bean.getQ_price());
        holder.setText(R.id.tv_shengyu,bean.getQ_count());
        holder.setText(R.id.tv_unit,bean.getUnit());
    }



}
