/*
 * Lists mall products in a RecyclerView via CommonAdapter, one row per item with logo, title and a
 * price line. convert builds the price text from the item's minimum price, maximum price and unit,
 * showing either a single price or a range depending on whether the minimum is the string "-1".
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.MallListBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ZhuanLiMallAdapter extends CommonAdapter<MallListBean.DataBean> {

    private List<MallListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public ZhuanLiMallAdapter(Context context, int layoutId, List<MallListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MallListBean.DataBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, MallListBean.DataBean item, int position) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, item.getLogo(), iv_pic);
        holder.setText(R.id.tv_name, item.getTitle());

        // A minimum of "-1" selects the single-price form: with max "20" and unit "m" the text is
        // "¥ 20/m", while a minimum of "10" gives "¥ 10~20/m".
        if (item.getMinPrice().equals("-1")) {
            holder.setText(R.id.tv_price, "¥ " + item.getMaxPrice() + "/" + item.getUnit());
        } else {
            holder.setText(R.id.tv_price, "¥ " + item.getMinPrice() + "~" + item.getMaxPrice() + "/" + item.getUnit());
        }
    }

}
