/*
 * Binds each order status option to a row showing its title. The underline view is visible only on
 * options whose isCheck flag is set, so the caller marks the selected status by setting those
 * flags.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.ChooseInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderStatusAdapter extends CommonAdapter<ChooseInfoBean> {

    private Context mContext;
    private List<ChooseInfoBean> mList;

    public OrderStatusAdapter(Context context, int layoutId, List<ChooseInfoBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mList = datas;
    }

    public void setData(List<ChooseInfoBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, ChooseInfoBean bean, int position) {
        holder.setText(R.id.tv_status, bean.title);
        holder.setVisible(R.id.view_line, bean.isCheck);
    }
}
