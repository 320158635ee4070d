/*
 * Binds a list of strings to RecyclerView rows through the CommonAdapter base, which calls convert
 * for each bound row.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.selnolin.jiancai.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ZhuanLiAdapter extends CommonAdapter<String> {

    private List<String> mList = new ArrayList<>();
    private Context mContext;

    public ZhuanLiAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        // Copies the items, so later edits to the caller's list leave mList unchanged.
        mList.clear();
        mList.addAll(datas);
    }

    /**
     * Swaps the list reference in both mList and the base's mDatas; no change notification is sent
     * here.
     */
    public void setData(List<String> datas) {
        this.mList = datas;
        this.mDatas = datas;
    }

    @Override
    protected void convert(ViewHolder holder, String item, int position) {
        RelativeLayout rl_type = holder.getView(R.id.rl_type);
        rl_type.setBackgroundResource(R.drawable.bg_f7ddc9_4);
        holder.setText(R.id.tv_name, item);
        // Each row is restyled on every bind, because holders are reused between rows.
        holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.matching_color3));
    }

}
