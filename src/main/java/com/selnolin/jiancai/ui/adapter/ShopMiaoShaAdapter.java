/*
 * Binds each entry of the head list as a row of image, title and price.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.ShopHeadBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopMiaoShaAdapter extends CommonAdapter<ShopHeadBean.DataBean.QlistBean> {
    private List<ShopHeadBean.DataBean.QlistBean> mList = new ArrayList<>();
    private Context mContext;

    public ShopMiaoShaAdapter(Context context, int layoutId, List<ShopHeadBean.DataBean.QlistBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<ShopHeadBean.DataBean.QlistBean> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, ShopHeadBean.DataBean.QlistBean dataBean, int position) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        // Every view is set on each bind, so a recycled row shows only the current entry.
        GlideUtils.loadImageView(mContext, dataBean.getQ_logo(), iv_pic);

        holder.setText(R.id.tv_name, dataBean.getQ_title());
        // The price is prefixed with the yuan sign and a space; a price of 59 shows as "¥ 59".
        holder.setText(R.id.tv_price, "¥ " +dataBean.getQ_price());
    }
}
