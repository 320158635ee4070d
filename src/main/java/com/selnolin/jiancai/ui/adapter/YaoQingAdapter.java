/*
 * Lists registered users in a RecyclerView via CommonAdapter, one row per item. For each bound
 * row, convert loads the user's avatar into a CircleImageView through GlideUtils.loadImageViewUser
 * and fills in the nickname and a labelled registration date.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.YaoQingListBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class YaoQingAdapter extends CommonAdapter<YaoQingListBean.DataBean> {

    private List<YaoQingListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public YaoQingAdapter(Context context, int layoutId, List<YaoQingListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<YaoQingListBean.DataBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, YaoQingListBean.DataBean item, int position) {
        // The avatar uses loadImageViewUser and the CircleImageView type rather than the plain
        // loader used for other images.
        GlideUtils.loadImageViewUser(mContext, item.getU_logo(), (CircleImageView) holder.getView(R.id.civ_head));
        holder.setText(R.id.tv_name, item.getU_nick());
        // The label 注册日期 ("registration date") is joined to the date string with no separator, so
        // a date value "X" shows as "注册日期X".
        holder.setText(R.id.tv_time, "注册日期" + item.getDate());
    }

}
