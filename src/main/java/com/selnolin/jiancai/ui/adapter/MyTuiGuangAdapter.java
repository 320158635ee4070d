/*
 * Binds each MyTuiGuangBean.DataBean row to a list item: a logo loaded through GlideUtils, its
 * detail text and a price line.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.MyTuiGuangBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyTuiGuangAdapter extends CommonAdapter<MyTuiGuangBean.DataBean> {
    private Context mContext;

    private List<MyTuiGuangBean.DataBean> mList;

    public MyTuiGuangAdapter(Context context, int layoutId, List<MyTuiGuangBean.DataBean> data) {
        super(context,layoutId,data);
        this.mContext = context;
        this.mList = data;
    }

    public void setData(List<MyTuiGuangBean.DataBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final MyTuiGuangBean.DataBean dataBean, final int position) {
        ImageView ivOa = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, dataBean.getLogo(), ivOa);
        holder.setText(R.id.tv_text, dataBean.getDetile());
        // The price line joins price, the coin label and the unit; price 10 with unit 天 shows as
        // 10金币/天.
        holder.setText(R.id.tv_price, dataBean.getPrice() + "金币/" + dataBean.getUnit());
    }
}
