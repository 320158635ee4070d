/*
 * Binds each item to a row showing its image, title, price per unit, sold and remaining counts,
 * and a countdown to its end time. The countdown is computed from the server's end and now times,
 * minus the time since the list was loaded, so rows bound later still show the right remaining
 * time.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.QiangGouListBean;
import com.selnolin.jiancai.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import cn.iwgang.countdownview.CountdownView;

/**
 * 秒杀/预售商品
 */
public class MiaoShaMallAdapter extends CommonAdapter<QiangGouListBean.DataBean> {

    private Context mContext;
    private List<QiangGouListBean.DataBean> mList = new ArrayList<>();
    /**
     * Set from elapsedRealtime, which changing the device's wall clock does not move, so the
     * difference taken in convert stays correct.
     */
    private long mLoadTime = SystemClock.elapsedRealtime();

    public MiaoShaMallAdapter(Context context, int layoutId, List<QiangGouListBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<QiangGouListBean.DataBean> data) {
        mList = data;
        // Reset here because the new list carries a fresh server now time, from which the
        // countdown is measured again.
        mLoadTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void convert(ViewHolder holder, QiangGouListBean.DataBean bean, int position) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        GlideUtils.loadImageView(mContext, bean.getQ_logo(), iv_pic);

        holder.setText(R.id.tv_name, bean.getQ_title());
        holder.setText(R.id.tv_price, "¥ " + bean.getQ_price() + "/" + bean.getUnit());
        holder.setText(R.id.tv_yixiaoshou, "已抢" + bean.getSubmitcount() + bean.getUnit());
        holder.setText(R.id.tv_shengyu, "剩余" + bean.getQ_count() + bean.getUnit());

        CountdownView cv_countdown = holder.getView(R.id.cv_countdown);
        // The times are treated as seconds (times 1000). Example: end 1000 and now 940 give 60 000
        // ms; a row bound 5 s after load starts its countdown at 55 000 ms.
        long end = (bean.getQ_endtime() - bean.getNowtime()) * 1000 - (SystemClock.elapsedRealtime() - mLoadTime);
        // An item whose end has passed shows zero rather than a negative time.
        cv_countdown.start(end > 0 ? end : 0);
    }
}
