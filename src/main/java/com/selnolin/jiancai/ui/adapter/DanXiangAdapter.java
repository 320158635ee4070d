/*
 * Adapter for a list of strings. Unlike the copying adapters alongside it, it stores the caller's
 * list by reference, and setData swaps that reference.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class DanXiangAdapter extends CommonAdapter<String> {

    private List<String> mList;
    private Context mContext;

    public DanXiangAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList = datas;
    }

    public void setData(List<String> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, String s, int position) {



    }
}
