/*
 * Shows a list of image URLs, one per row, each loaded into the row's iv_pic view through
 * GlideUtils.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends CommonAdapter<String> {

    private Context mContext;
    /**
     * Copy of the constructor list, replaced by the list given to setData; convert binds from the
     * URL CommonAdapter passes in, not from this field.
     */
    private List<String> mList = new ArrayList<>();

    public PicAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<String> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, String url, final int position) {
        ImageView iv_pic = (ImageView)holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext,url,iv_pic);
    }



}
