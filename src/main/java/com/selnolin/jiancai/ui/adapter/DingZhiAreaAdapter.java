/*
 * Shows one row per CitylistBean, with its province name in tv_area and its person count in
 * tv_count.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.PinTuanListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DingZhiAreaAdapter extends CommonAdapter<PinTuanListBean.DataBean.CitylistBean> {

    private List<PinTuanListBean.DataBean.CitylistBean> mList = new ArrayList<>();
    private Context mContext;

    /**
     * mList holds a copy of datas; the rows themselves come from the list passed to super.
     */
    public DingZhiAreaAdapter(Context context, int layoutId, List<PinTuanListBean.DataBean.CitylistBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<PinTuanListBean.DataBean.CitylistBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, PinTuanListBean.DataBean.CitylistBean bean, int position) {
        holder.setText(R.id.tv_area, bean.getProvinceName());
        // The count gets the suffix "人" (people) with no space, so 12 displays as "12人".
        holder.setText(R.id.tv_count, bean.getPersonCount() + "人");
    }
}
