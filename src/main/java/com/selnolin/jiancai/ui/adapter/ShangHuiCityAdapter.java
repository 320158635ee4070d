/*
 * Binds a selectable province row: the name, with a highlighted background and text colour when
 * the item's check flag is set, and a plain style otherwise.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.GetProListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShangHuiCityAdapter extends CommonAdapter<GetProListBean.DataBean> {
    private List<GetProListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public ShangHuiCityAdapter(Context context, int layoutId, List<GetProListBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<GetProListBean.DataBean> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final GetProListBean.DataBean dataBean, int position) {
        holder.setText(R.id.tv_name, dataBean.getProvince_name());
        RelativeLayout rl_type = holder.getView(R.id.rl_type);
        // Both branches set the background and the colour, since a recycled row would otherwise
        // keep the style of the item it showed before. The check flag is set outside this adapter,
        // so a change shows only after the row is bound again.
        if (dataBean.isCheck()) {
            rl_type.setBackgroundResource(R.drawable.bg_f7ddc9_4);
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.matching_color3));
        } else {
            rl_type.setBackgroundResource(R.drawable.bg_e8_white_4);
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.text_666));
        }
    }
}
