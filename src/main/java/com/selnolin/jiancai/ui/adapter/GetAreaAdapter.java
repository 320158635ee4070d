/*
 * Lists the counties of an area, binding each item's county name to tv_area; the constructor
 * copies the given item references into mList and setData replaces that list.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.GetAreaListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GetAreaAdapter extends CommonAdapter<GetAreaListBean.DataBean> {
    private List<GetAreaListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public GetAreaAdapter(Context context, int layoutId, List<GetAreaListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<GetAreaListBean.DataBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, final GetAreaListBean.DataBean bean, final int position) {

        // Only the text is bound, so the row has no selected state to reset on recycling.
        holder.setText(R.id.tv_area, bean.getCounty_name());
    }
}
