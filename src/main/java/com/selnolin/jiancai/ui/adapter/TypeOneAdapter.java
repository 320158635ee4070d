/*
 * Binds category rows for a RecyclerView through the CommonAdapter base, which receives the list
 * given to the constructor and calls convert for each row it binds. convert shows the item's name
 * and then styles the row from the item's own check flag: a checked row gets a white background, a
 * visible view_line and the theme text colour. Which row looks selected therefore depends on the
 * check flags in the data, not on state held by this adapter.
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

public class TypeOneAdapter extends CommonAdapter<TypeOneListBean.DataBean> {

    private List<TypeOneListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    /**
     * The base class receives datas itself, while mList gets its own copy of the items made at
     * construction time.
     */
    public TypeOneAdapter(Context context, int layoutId, List<TypeOneListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    /**
     * Replaces the mList reference with the caller's list without copying it and without notifying
     * the RecyclerView; convert takes its item from the base class.
     */
    public void setData(List<TypeOneListBean.DataBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, TypeOneListBean.DataBean item, int position) {
        RelativeLayout rl_type = holder.getView(R.id.rl_type);

        holder.setText(R.id.tv_type, item.getName());

        // Both branches set the background, the line visibility and the text colour, because a
        // recycled holder keeps whatever styling its previous row left behind.
        if (item.isCheck()) {
            rl_type.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.setVisible(R.id.view_line, true);
            holder.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.theme));
        } else {
            rl_type.setBackgroundColor(mContext.getResources().getColor(R.color.background));
            holder.setVisible(R.id.view_line, false);
            holder.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.text_333));
        }
    }

}
