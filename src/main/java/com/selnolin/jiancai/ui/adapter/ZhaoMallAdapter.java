/*
 * Binds the good-products list: each item is a plain string shown as the row's tv_name text, and
 * the adapter keeps no state beyond what the base adapter holds.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.selnolin.jiancai.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 找好货列表(页面尚未接入数据, 调用方给的是占位字符串)
 */
public class ZhaoMallAdapter extends CommonAdapter<String> {

    public ZhaoMallAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String title, int position) {
        holder.setText(R.id.tv_name, title);
    }
}
