/*
 * Lists exhibition entries in a RecyclerView via CommonAdapter. For each bound row, convert loads
 * the cover image into iv_pic through GlideUtils and copies title, info and date into three text
 * views, with no formatting or empty-value handling.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.ZhanHuiListBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ZhanHuiAdapter extends CommonAdapter<ZhanHuiListBean.DataBean> {

    private List<ZhanHuiListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public ZhanHuiAdapter(Context context, int layoutId, List<ZhanHuiListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<ZhanHuiListBean.DataBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, ZhanHuiListBean.DataBean item, int position) {
        // The cover image comes from getFengMian, while the other adapters in this package load
        // getLogo.
        GlideUtils.loadImageView(mContext, item.getFengMian(), (ImageView) holder.getView(R.id.iv_pic));
        holder.setText(R.id.tv_name, item.getTitle());
        holder.setText(R.id.tv_desc, item.getInfo());
        holder.setText(R.id.tv_time, item.getDate());
    }

}
