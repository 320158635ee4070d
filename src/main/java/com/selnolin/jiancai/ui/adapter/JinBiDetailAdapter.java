/*
 * Lists coin transaction records, showing each record's title, date and price with 金币 appended,
 * and colours the price by its sign.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.QianbaomingxiBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币明细
 */
public class JinBiDetailAdapter extends CommonAdapter<QianbaomingxiBean.DataBean> {

    private Context mContext;
    private List<QianbaomingxiBean.DataBean> mList = new ArrayList<>();

    public JinBiDetailAdapter(Context context, int layoutId, List<QianbaomingxiBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<QianbaomingxiBean.DataBean> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, QianbaomingxiBean.DataBean bean, int position) {
        holder.setText(R.id.tv_title, bean.getTitle());
        holder.setText(R.id.tv_time, bean.getDate());
        holder.setText(R.id.tv_price, bean.getPrice() + "金币");
        // A price whose text starts with a minus counts as spent and is shown in text_333;
        // anything else, including a null price, uses the theme colour. For example, "-20" gives
        // text_333 and "15" gives theme.
        boolean out = bean.getPrice() != null && bean.getPrice().startsWith("-");
        holder.setTextColor(R.id.tv_price, mContext.getResources().getColor(out ? R.color.text_333 : R.color.theme));
    }
}
