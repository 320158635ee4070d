/*
 * Shows province choices in a RecyclerView via CommonAdapter, each row with a province name and an
 * optional dates line. convert hides tv_time when the item has no dates text, and styles the whole
 * ll_type block from the item's check flag: checked rows get the bg_f7ddc9_4 background and
 * matching_color3 text, others get bg_e8_white_4 and text_666. Selection lives in the items'
 * flags, so changing it means updating those flags and rebinding.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.ZhanHuiCityBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ZhaoShangCityAdapter extends CommonAdapter<ZhanHuiCityBean.DataBean> {

    private List<ZhanHuiCityBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public ZhaoShangCityAdapter(Context context, int layoutId, List<ZhanHuiCityBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<ZhanHuiCityBean.DataBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, ZhanHuiCityBean.DataBean item, int position) {
        holder.setText(R.id.tv_name, item.getProvince_name());

        // TextUtils.isEmpty treats both null and "" as empty, so either hides tv_time; visibility
        // is set in both branches because holders are reused.
        if (!TextUtils.isEmpty(item.getDates())) {
            holder.setVisible(R.id.tv_time, true);
            holder.setText(R.id.tv_time, item.getDates());
        } else {
            holder.setVisible(R.id.tv_time, false);
        }

        LinearLayout ll_type = holder.getView(R.id.ll_type);

        // Both text views are recoloured even when tv_time is hidden, so the colour is already
        // correct if a reused holder later shows dates.
        if (item.isCheck()) {
            ll_type.setBackgroundResource(R.drawable.bg_f7ddc9_4);
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.matching_color3));
            holder.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.matching_color3));
        } else {
            ll_type.setBackgroundResource(R.drawable.bg_e8_white_4);
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.text_666));
            holder.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.text_666));
        }
    }

}
