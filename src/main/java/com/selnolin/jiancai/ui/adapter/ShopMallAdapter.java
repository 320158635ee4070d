/*
 * Binds a product row with a logo, a title, and a price that is either a single value or a range.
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

public class ShopMallAdapter extends CommonAdapter<MallListBean.DataBean> {
    private List<MallListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public ShopMallAdapter(Context context, int layoutId, List<MallListBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MallListBean.DataBean> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, MallListBean.DataBean dataBean, int position) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, dataBean.getLogo(), iv_pic);

        holder.setText(R.id.tv_name, dataBean.getTitle());

        // A min price of "-1" means only the max is shown. For example, min "-1" and max "99" give
        // "¥ 99", while min "10" and max "99" give "¥ 10~99". The test compares strings, so a
        // value such as "-1.00" takes the range branch.
        if(dataBean.getMinPrice().equals("-1")){
            holder.setText(R.id.tv_price, "¥ " +dataBean.getMaxPrice());
        }else{
            holder.setText(R.id.tv_price, "¥ " +dataBean.getMinPrice()+"~"+dataBean.getMaxPrice());
        }

    }
}
