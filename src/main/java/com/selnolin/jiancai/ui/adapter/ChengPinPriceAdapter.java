/*
 * Shows tiered prices: each LadderPriceBean becomes a quantity label and a price label, with the
 * caller-supplied unit string appended to the quantity.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.PinTuanInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChengPinPriceAdapter extends CommonAdapter<PinTuanInfoBean.DataBean.LadderPriceBean> {

    private List<PinTuanInfoBean.DataBean.LadderPriceBean> mList = new ArrayList<>();
    private Context mContext;
    private String unit;

    public ChengPinPriceAdapter(Context context, int layoutId, List<PinTuanInfoBean.DataBean.LadderPriceBean> datas,
                                String units) {
        super(context, layoutId, datas);
        mContext = context;
        unit = units;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<PinTuanInfoBean.DataBean.LadderPriceBean> list, String units) {
        mList = list;
        unit = units;
    }

    @Override
    protected void convert(ViewHolder holder, PinTuanInfoBean.DataBean.LadderPriceBean bean, int position) {
        // Count and unit are joined with no separator, so a count of 50 with unit "件" gives "50件".
        // The price gets a "¥ " prefix with a space, so 12.5 becomes "¥ 12.5".
        holder.setText(R.id.tv_num, bean.getCount() + unit);
        holder.setText(R.id.tv_price, "¥ " + bean.getPrice());
    }
}
