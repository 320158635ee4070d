/*
 * Binds each SKU entry into a selectable tag showing its name, with the entry's check flag
 * choosing between a highlighted background and text colour or a plain one. The base CommonAdapter
 * calls convert per row. The constructor copies the given entries into mList, and setData replaces
 * that field.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.MallInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GuiGeAdapter extends CommonAdapter<MallInfoBean.DataBean.SkuDicBean> {

    private List<MallInfoBean.DataBean.SkuDicBean> mList = new ArrayList<>();

    private Context mContext;

    public GuiGeAdapter(Context context, int layoutId, List<MallInfoBean.DataBean.SkuDicBean> data) {
        super(context, layoutId, data);

        mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<MallInfoBean.DataBean.SkuDicBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, final MallInfoBean.DataBean.SkuDicBean info, final int position) {
        holder.setText(R.id.tv_name, info.getSkuName());

        RelativeLayout rl_type = holder.getView(R.id.rl_type);
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // look of the entry it showed before.
        if (info.isCheck()) {
            rl_type.setBackgroundResource(R.drawable.bg_f7ddc9_4);
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.matching_color3));
        } else {
            rl_type.setBackgroundResource(R.drawable.bg_e8_white_4);
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.text_666));
        }
    }
}
