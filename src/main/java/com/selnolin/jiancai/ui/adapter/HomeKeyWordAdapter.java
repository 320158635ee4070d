/*
 * Binds the home screen's hot search words into a list, one row per word, showing each word's
 * k_name in tv_keyword. CommonAdapter inflates layoutId for each row and calls convert with the
 * bean at that position.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.HomeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热门搜索词
 */
public class HomeKeyWordAdapter extends CommonAdapter<HomeBean.DataBean.HotWordBean> {

    private Context mContext;
    private List<HomeBean.DataBean.HotWordBean> mList = new ArrayList<>();

    /**
     * Rows come from the datas list given to super; mList keeps its own copy of the same items.
     */
    public HomeKeyWordAdapter(Context context, int layoutId, List<HomeBean.DataBean.HotWordBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    /**
     * Replaces the reference in mList with the given list without copying it.
     */
    public void setData(List<HomeBean.DataBean.HotWordBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, HomeBean.DataBean.HotWordBean bean, int position) {
        holder.setText(R.id.tv_keyword, bean.getK_name());
    }
}
