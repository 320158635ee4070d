/*
 * Lists investment entries in a RecyclerView via CommonAdapter, showing logo, title, info and date
 * per row. Unlike most sibling adapters, convert reads mList: it hides the divider view_line on
 * the row whose position equals the last index of mList, so the divider rule depends on which list
 * mList currently refers to.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.ZhaoShangListBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ZhaoShangAdapter extends CommonAdapter<ZhaoShangListBean.DataBean> {

    private List<ZhaoShangListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public ZhaoShangAdapter(Context context, int layoutId, List<ZhaoShangListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    /**
     * After this call the last-row check in convert measures the caller's list, not the copy made
     * in the constructor.
     */
    public void setData(List<ZhaoShangListBean.DataBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, ZhaoShangListBean.DataBean item, int position) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, item.getLogo(), iv_pic);
        holder.setText(R.id.tv_name, item.getTitle());
        holder.setText(R.id.tv_desc, item.getInfo());
        holder.setText(R.id.tv_time, item.getDate());
        // Hides the divider only on the final row. For example, with 3 items in mList, positions 0
        // and 1 show view_line and position 2 hides it.
        holder.setVisible(R.id.view_line, !(position == mList.size() - 1));
    }

}
