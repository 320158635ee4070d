/*
 * Lists provinces, one text row per GetProListBean.DataBean, showing getProvince_name() in tv_pro.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.GetProListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseProAdapter extends CommonAdapter<GetProListBean.DataBean> {

    private List<GetProListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public ChooseProAdapter(Context context, int layoutId, List<GetProListBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        // mList is filled with a copy of datas, while the base adapter keeps and renders from
        // datas itself.
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<GetProListBean.DataBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, GetProListBean.DataBean bean, int position) {
        holder.setText(R.id.tv_pro, bean.getProvince_name());
    }
}
