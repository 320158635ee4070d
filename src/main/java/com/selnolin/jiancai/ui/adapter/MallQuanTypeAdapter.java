/*
 * Lists business-circle categories, one row per DataBean, showing its name in tv_name. Rows are
 * drawn from the list handed to the base adapter in the constructor; the adapter keeps its own
 * copy of that list in mList.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.MallQuanTypeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈分类
 */
public class MallQuanTypeAdapter extends CommonAdapter<MallQuanTypeBean.DataBean> {

    private Context mContext;
    private List<MallQuanTypeBean.DataBean> mList = new ArrayList<>();

    public MallQuanTypeAdapter(Context context, int layoutId, List<MallQuanTypeBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MallQuanTypeBean.DataBean> data) {
        mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, MallQuanTypeBean.DataBean bean, int position) {
        holder.setText(R.id.tv_name, bean.getName());
    }
}
