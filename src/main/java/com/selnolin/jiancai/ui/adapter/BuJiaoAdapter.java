/*
 * Renders an order's supplementary-payment records, one row per BuKuanListBean. convert sets the
 * payment-method block from bpayway, then the refund block from orderType, then the voucher image
 * grid from bimg. orderType comes from the constructor or setData. userType only decides whether a
 * failed refund shows the tv_tuikuan button. Taps on that button are passed by row position to the
 * OnViewClickListener, if one is set.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.view.View;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.OrderInfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BuJiaoAdapter extends CommonAdapter<OrderInfoBean.DataBean.BuKuanListBean> {

    private List<OrderInfoBean.DataBean.BuKuanListBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Optional; while it is null, taps on tv_tuikuan do nothing.
     */
    private OnViewClickListener onViewClickListener;
    private int orderType;
    private int userType = 0;

    public BuJiaoAdapter(Context context, int layoutId, List<OrderInfoBean.DataBean.BuKuanListBean> datas,
                         int type, int types) {
        super(context, layoutId, datas);
        mContext = context;
        orderType = type;
        userType = types;
        mList.clear();
        mList.addAll(datas);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.onViewClickListener = listener;
    }

    /**
     * tuikuan receives the adapter position captured when the row was last converted.
     */
    public interface OnViewClickListener {
        void tuikuan(int pos);
    }

    public void setData(List<OrderInfoBean.DataBean.BuKuanListBean> list, int type, int types) {
        mList = list;
        orderType = type;
        userType = types;
    }

    @Override
    protected void convert(ViewHolder holder, OrderInfoBean.DataBean.BuKuanListBean bean, int position) {
        // bpayway 0 and 1 are the online methods (Alipay and WeChat Pay), which show the paid
        // amount and payment time and hide the review badge and platform-amount row. Any other
        // value is treated as offline payment.
        if (bean.getBpayway() == 0) {
            holder.setText(R.id.tv_shenhe_status, "付款方式：支付宝支付");
            holder.setVisible(R.id.tv_pay_type, false);
            holder.setVisible(R.id.ll_money, true);
            holder.setText(R.id.tv_money, "¥" + bean.getBprice());
            holder.setVisible(R.id.tv_pay_time, true);
            holder.setText(R.id.tv_pay_time, "付款时间：" + bean.getB_date());
            holder.setVisible(R.id.ll_pay_pingzheng, false);
            holder.setVisible(R.id.ll_pingtai_money, false);
        } else if (bean.getBpayway() == 1) {
            holder.setText(R.id.tv_shenhe_status, "付款方式：微信支付");
            holder.setVisible(R.id.tv_pay_type, false);
            holder.setVisible(R.id.ll_money, true);
            holder.setText(R.id.tv_money, "¥" + bean.getBprice());
            holder.setVisible(R.id.tv_pay_time, true);
            holder.setText(R.id.tv_pay_time, "付款时间：" + bean.getB_date());
            holder.setVisible(R.id.ll_pay_pingzheng, false);
            holder.setVisible(R.id.ll_pingtai_money, false);
        } else {
            // Offline payment hides the amount and time rows and shows the review badge
            // tv_pay_type. With bstates 1 and bprice 200, the badge reads "platform review passed"
            // in matching_color1 and the platform-amount row shows ¥200. bstates 0 shows "under
            // platform review" in grey and keeps that row hidden.
            holder.setText(R.id.tv_shenhe_status, "付款方式：线下支付");
            holder.setVisible(R.id.tv_pay_type, true);
            if (bean.getBstates() == 0) {
                holder.setText(R.id.tv_pay_type, "平台审核中");
                holder.setTextColor(R.id.tv_pay_type, mContext.getResources().getColor(R.color.text_666));
                holder.setBackgroundRes(R.id.tv_pay_type, R.drawable.bg_d3_f9_4);
                holder.setVisible(R.id.ll_pingtai_money, false);
            } else {
                holder.setText(R.id.tv_pay_type, "平台审核通过");
                holder.setTextColor(R.id.tv_pay_type, mContext.getResources().getColor(R.color.matching_color1));
                holder.setBackgroundRes(R.id.tv_pay_type, R.drawable.bg_matching1_white_4);
                holder.setVisible(R.id.ll_pingtai_money, true);
                holder.setText(R.id.tv_pingtai_money, "¥" + bean.getBprice());
            }
            holder.setVisible(R.id.ll_money, false);
            holder.setVisible(R.id.tv_pay_time, false);
            holder.setVisible(R.id.ll_pay_pingzheng, true);
        }
        // orderType 10 shows a refund status taken from tuiStates (0 in progress, 1 success,
        // anything else failed). 11 shows success with no tuiStates check, and any other type
        // hides the refund rows.
        if (orderType == 10) {
            holder.setVisible(R.id.ll_tuikuan_status, true);
            holder.setVisible(R.id.tv_tuikuan_time, true);
            if (bean.getTuiStates() == 0) {
                holder.setText(R.id.tv_tuikuan_status, "退款状态：退款中");
                holder.setVisible(R.id.tv_tuikuan, false);
            } else if (bean.getTuiStates() == 1) {
                holder.setText(R.id.tv_tuikuan_status, "退款状态：成功");
                holder.setVisible(R.id.tv_tuikuan, false);
            } else {
                holder.setText(R.id.tv_tuikuan_status, "退款状态：失败");
                // The tv_tuikuan button appears only for a failed refund when userType is 0.
                if (userType == 0) {
                    holder.setVisible(R.id.tv_tuikuan, true);
                } else {
                    holder.setVisible(R.id.tv_tuikuan, false);
                }
            }
            holder.setText(R.id.tv_tuikuan_time, "退款时间：" + bean.getTuiTime());
        } else if (orderType == 11) {
            holder.setVisible(R.id.ll_tuikuan_status, true);
            holder.setVisible(R.id.tv_tuikuan, false);
            holder.setText(R.id.tv_tuikuan_status, "退款状态：成功");
            holder.setText(R.id.tv_tuikuan_time, "退款时间：" + bean.getTuiTime());
        } else {
            holder.setVisible(R.id.ll_tuikuan_status, false);
            holder.setVisible(R.id.tv_tuikuan_time, false);
        }
        // The listener is reattached on each bind, so a recycled holder reports the position of
        // the row it now shows.
        holder.setOnClickListener(R.id.tv_tuikuan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.tuikuan(position);
                }
            }
        });
        // This block runs last, so its ll_pay_pingzheng visibility overrides the one set by the
        // payment-method branch. An offline row with an empty bimg ends up with no voucher
        // section. getBimg() is dereferenced directly, so it must return a non-null list.
        NineGridView mNineGrid = holder.getView(R.id.nineGrid);
        if (bean.getBimg().size() > 0) {
            holder.setVisible(R.id.ll_pay_pingzheng, true);
            initNineGridView(mNineGrid, bean.getBimg());
            mNineGrid.setVisibility(View.VISIBLE);
        } else {
            holder.setVisible(R.id.ll_pay_pingzheng, false);
            mNineGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps each URL in an ImageInfo that uses the same address for thumbnail and full image. A
     * null list yields an empty grid, and a new NineGridViewClickAdapter is built on every bind.
     */
    private void initNineGridView(NineGridView mNineGrid, List<String> list) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (list != null) {
            for (String url : list) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
        }
        NineGridViewClickAdapter mViewClickAdapter = new NineGridViewClickAdapter(mContext, imageInfo);
        mNineGrid.setAdapter(mViewClickAdapter);
    }
}
