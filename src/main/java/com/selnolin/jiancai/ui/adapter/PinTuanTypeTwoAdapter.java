/*
 * Renders second-level type options, each a name inside the rl_type container, styled as selected
 * or unselected from the item's check flag.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.TypeTwoListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PinTuanTypeTwoAdapter extends CommonAdapter<TypeTwoListBean.DataBean> {

    private Context mContext;
    /**
     * Copy of the constructor list until setData replaces it; convert styles rows from the item it
     * receives.
     */
    private List<TypeTwoListBean.DataBean> mList = new ArrayList<>();

    public PinTuanTypeTwoAdapter(Context context, int layoutId, List<TypeTwoListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<TypeTwoListBean.DataBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, TypeTwoListBean.DataBean bean, int position) {
        holder.setText(R.id.tv_name, bean.getName());
        RelativeLayout rl_type = (RelativeLayout) holder.getView(R.id.rl_type);

        // Background and text colour are set in both branches so a reused row always matches its
        // current item. Checked gives bg_f7ddc9_4 with matching_color3 text; unchecked gives
        // bg_e8_white_4 with text_666.
        if (bean.isCheck()) {
            rl_type.setBackgroundResource(R.drawable.bg_f7ddc9_4);
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.matching_color3));
        } else {
            rl_type.setBackgroundResource(R.drawable.bg_e8_white_4);
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.text_666));
        }

    }
}
