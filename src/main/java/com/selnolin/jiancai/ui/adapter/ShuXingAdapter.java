/*
 * Binds one name and value pair per row and hides the divider under the last row.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.MallInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShuXingAdapter extends CommonAdapter<MallInfoBean.DataBean.CanshuDicBean> {
    private List<MallInfoBean.DataBean.CanshuDicBean> mList = new ArrayList<>();
    private Context mContext;

    public ShuXingAdapter(Context context, int layoutId, List<MallInfoBean.DataBean.CanshuDicBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MallInfoBean.DataBean.CanshuDicBean> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final MallInfoBean.DataBean.CanshuDicBean dataBean, int position) {
        holder.setText(R.id.tv_name, dataBean.getCanshuName());
        holder.setText(R.id.tv_desc, dataBean.getCanshuValue());
        // The last index is taken from mList. With three items, rows 0 and 1 show the line and row
        // 2 hides it. If mList and the bound list differ in size, the divider follows mList.
        holder.setVisible(R.id.view_line, position!=mList.size() - 1);
    }
}
