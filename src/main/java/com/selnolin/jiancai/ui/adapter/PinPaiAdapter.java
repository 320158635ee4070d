/*
 * Shows one row per brand entry holding only its shop logo, loaded from getShop_Logo into iv_pic
 * through GlideUtils; no text or click handling is bound here.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.PinPaiListBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PinPaiAdapter extends CommonAdapter<PinPaiListBean.DataBean> {

    private Context mContext;
    /**
     * Holds a copy of the constructor list until setData swaps in the given list; binding reads
     * the item passed to convert rather than this field.
     */
    private List<PinPaiListBean.DataBean> mList = new ArrayList<>();

    public PinPaiAdapter(Context context, int layoutId, List<PinPaiListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<PinPaiListBean.DataBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, final PinPaiListBean.DataBean bean, final int position) {
        ImageView iv_pic = (ImageView)holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext,bean.getShop_Logo(),iv_pic);
    }



}
