/*
 * Lists MallQuanTypeBean entries as plain text rows, writing each entry's name into tv_pro.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.MallQuanTypeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChoosePostTypeAdapter extends CommonAdapter<MallQuanTypeBean.DataBean> {

    private List<MallQuanTypeBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    /**
     * Rows are drawn from the list given to CommonAdapter. mList is a separate copy, so later
     * edits to datas don't change it.
     */
    public ChoosePostTypeAdapter(Context context, int layoutId, List<MallQuanTypeBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MallQuanTypeBean.DataBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, MallQuanTypeBean.DataBean bean, int position) {
        holder.setText(R.id.tv_pro, bean.getName());
    }
}
