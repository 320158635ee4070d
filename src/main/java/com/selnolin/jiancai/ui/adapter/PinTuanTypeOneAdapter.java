/*
 * Renders first-level type options as text labels whose look follows each item's check flag, so
 * the caller marks the selected option by setting flags on the items.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.TypeOneListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PinTuanTypeOneAdapter extends CommonAdapter<TypeOneListBean.DataBean> {

    private Context mContext;
    private List<TypeOneListBean.DataBean> mList = new ArrayList<>();

    public PinTuanTypeOneAdapter(Context context, int layoutId, List<TypeOneListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<TypeOneListBean.DataBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, TypeOneListBean.DataBean bean, int position) {
        TextView tv_type = (TextView) holder.getView(R.id.tv_type);
        tv_type.setText(bean.getName());

        // Both branches set background and text colour, so a reused row never keeps the look of
        // the item it showed before. Checked uses bg_matching1_15 with white text; unchecked uses
        // bg_d3_white_15 with text_999.
        if (bean.isCheck()) {
            tv_type.setBackgroundResource(R.drawable.bg_matching1_15);
            holder.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.white));
        } else {
            tv_type.setBackgroundResource(R.drawable.bg_d3_white_15);
            holder.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.text_999));
        }
    }
}
