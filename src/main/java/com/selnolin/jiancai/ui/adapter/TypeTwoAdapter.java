/*
 * Shows one entry per item in a RecyclerView via CommonAdapter: for each bound row, convert loads
 * the item's logo into iv_type through GlideUtils and sets the item's name in tv_type.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.TypeTwoListBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TypeTwoAdapter extends CommonAdapter<TypeTwoListBean.DataBean> {

    private List<TypeTwoListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    /**
     * The base class is handed datas directly; mList holds a separate copy of the items taken at
     * this moment.
     */
    public TypeTwoAdapter(Context context, int layoutId, List<TypeTwoListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<TypeTwoListBean.DataBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, TypeTwoListBean.DataBean item, int position) {
        // Image loading uses the adapter's Context so the load follows the screen that created the
        // adapter.
        GlideUtils.loadImageView(mContext, item.getLogo(), (ImageView) holder.getView(R.id.iv_type));
        holder.setText(R.id.tv_type, item.getName());
    }

}
