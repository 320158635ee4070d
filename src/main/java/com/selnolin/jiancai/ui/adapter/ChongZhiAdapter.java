/*
 * Lists coin top-up packages, showing each package's price and the coins it buys, and highlights
 * the entry whose isChecked flag is set. Selection lives in the beans themselves. Whatever changes
 * isChecked must refresh the adapter for the highlight to move.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.JinbiChongzhiListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChongZhiAdapter extends CommonAdapter<JinbiChongzhiListBean.DataBean> {
    private List<JinbiChongzhiListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public ChongZhiAdapter(Context context, int layoutId, List<JinbiChongzhiListBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<JinbiChongzhiListBean.DataBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, JinbiChongzhiListBean.DataBean bean, int position) {
        holder.setText(R.id.tv_name, bean.getPrice());
        // A JinBi of 100 displays as "100金币" (coins). getPrice() is written as returned, with
        // nothing added.
        holder.setText(R.id.tv_jinbi, bean.getJinBi() + "金币");
        // Both branches set the background and all three text colors, so a recycled row never
        // keeps the previous row's highlighted or plain styling.
        if (bean.isChecked()) {
            holder.setBackgroundRes(R.id.root_view, R.drawable.bg_fuwu_4);
            holder.setTextColor(R.id.tv_fuhao, mContext.getResources().getColor(R.color.white));
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
            holder.setTextColor(R.id.tv_jinbi, mContext.getResources().getColor(R.color.white));
        } else {
            holder.setBackgroundRes(R.id.root_view, R.drawable.bg_d3_white_4);
            holder.setTextColor(R.id.tv_fuhao, mContext.getResources().getColor(R.color.matching_color1));
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.matching_color1));
            holder.setTextColor(R.id.tv_jinbi, mContext.getResources().getColor(R.color.text_999));
        }
    }
}
