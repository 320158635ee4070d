/*
 * Renders the same TypeOneListBean category items as TypeOneAdapter, but as tag-style chips in a
 * RecyclerView via CommonAdapter. convert sets the name and picks the chip's background drawable
 * and text colour from the item's check flag, using the bg_f7ddc9_4 and matching_color3 pair for
 * checked items and bg_e8_white_4 with text_666 otherwise.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.TypeOneListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ZhaoShangTypeAdapter extends CommonAdapter<TypeOneListBean.DataBean> {

    private List<TypeOneListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    /**
     * The base class gets datas itself; mList is a separate copy of the items at construction
     * time.
     */
    public ZhaoShangTypeAdapter(Context context, int layoutId, List<TypeOneListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<TypeOneListBean.DataBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, TypeOneListBean.DataBean item, int position) {
        holder.setText(R.id.tv_name, item.getName());

        RelativeLayout rl_type = holder.getView(R.id.rl_type);

        // Background and colour are set in both branches because a reused holder would otherwise
        // keep the previous chip's selected look.
        if (item.isCheck()) {
            rl_type.setBackgroundResource(R.drawable.bg_f7ddc9_4);
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.matching_color3));
        } else {
            rl_type.setBackgroundResource(R.drawable.bg_e8_white_4);
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.text_666));
        }
    }

}
