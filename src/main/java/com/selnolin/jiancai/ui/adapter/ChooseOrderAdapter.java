/*
 * Displays each ChoosePosBean as a single text row holding its title field.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.ChoosePosBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ChooseOrderAdapter extends CommonAdapter<ChoosePosBean> {

    private List<ChoosePosBean> mList;

    /**
     * Rows come from the list handed to the base adapter. mList stays null until setData is
     * called.
     */
    public ChooseOrderAdapter(Context context, int layoutId, List<ChoosePosBean> datas) {
        super(context, layoutId, datas);
    }

    public void setData(List<ChoosePosBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, ChoosePosBean bean, int position) {
        // Only title is bound, so the row layout must contain tv_content.
        holder.setText(R.id.tv_content, bean.title);
    }
}
