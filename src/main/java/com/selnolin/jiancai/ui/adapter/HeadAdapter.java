/*
 * Shows one round avatar per string in the list, passing each string as the image source to
 * GlideUtils.loadImageViewUser along with the view found at civ_head. The constructor copies the
 * strings into mList, and setData replaces that field.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HeadAdapter extends CommonAdapter<String> {

    private List<String> mList = new ArrayList<>();

    private Context mContext;

    public HeadAdapter(Context context, int layoutId, List<String> data) {
        super(context, layoutId, data);

        mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<String> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, final String info, final int position) {
        CircleImageView civ_head = holder.getView(R.id.civ_head);
        GlideUtils.loadImageViewUser(mContext, info, civ_head);
    }

}
