/*
 * Binds home group-buy items to rows. For each row it loads the logo with GlideUtils, sets a label
 * chosen from the type code, and fills in the title, the price per unit and the participant count.
 * CommonAdapter supplies the bean for each position to convert.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.HomeBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页拼团
 */
public class HomePinTuanAdapter extends CommonAdapter<HomeBean.DataBean.PinTuanListBean> {

    private Context mContext;
    private List<HomeBean.DataBean.PinTuanListBean> mList = new ArrayList<>();

    /**
     * Rows come from the datas list given to super; mList keeps its own copy.
     */
    public HomePinTuanAdapter(Context context, int layoutId, List<HomeBean.DataBean.PinTuanListBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<HomeBean.DataBean.PinTuanListBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, HomeBean.DataBean.PinTuanListBean bean, int position) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, bean.getLogo(), iv_pic);

        // getType must not be null, because a switch on a String calls hashCode on it.
        switch (bean.getType()) {
            case "0":
                holder.setText(R.id.tv_type, "现货拼团");
                break;
            case "1":
                holder.setText(R.id.tv_type, "成品拼团");
                break;
            case "2":
                holder.setText(R.id.tv_type, "定制拼团");
                break;
            // Any other code, including an empty string, gets the generic label.
            default:
                holder.setText(R.id.tv_type, "拼团");
                break;
        }

        holder.setText(R.id.tv_name, bean.getTitle());
        // A price of "35" with unit "米" gives "¥ 35/米". A null price would read "¥ null/米", but
        // the next line hides it.
        holder.setText(R.id.tv_price, "¥ " + bean.getPrice() + "/" + bean.getUnit());
        holder.setVisible(R.id.tv_price, bean.getPrice() != null);   // 定制拼团 has no price of its own
        // The count is joined as text, so 12 shows as "12人已参团".
        holder.setText(R.id.tv_count, bean.getPersonCount() + "人已参团");
    }
}
