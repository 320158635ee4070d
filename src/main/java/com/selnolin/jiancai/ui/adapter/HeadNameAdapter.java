/*
 * Binds each entry into a row with a round avatar loaded from its logo through
 * GlideUtils.loadImageViewUser, and its nickname as text. The base CommonAdapter calls convert per
 * row. The constructor copies the given entries into mList, and setData replaces that field.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.CanTuanHeadListBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HeadNameAdapter extends CommonAdapter<CanTuanHeadListBean.DataBean> {

    private List<CanTuanHeadListBean.DataBean> mList = new ArrayList<>();

    private Context mContext;

    public HeadNameAdapter(Context context, int layoutId, List<CanTuanHeadListBean.DataBean> data) {
        super(context, layoutId, data);

        mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<CanTuanHeadListBean.DataBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, final CanTuanHeadListBean.DataBean info, final int position) {
        CircleImageView civ_head = holder.getView(R.id.civ_head);
        GlideUtils.loadImageViewUser(mContext, info.getU_logo(), civ_head);
        holder.setText(R.id.tv_name, info.getU_nick());
    }

}
