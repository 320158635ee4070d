/*
 * Renders one row per CanTuanShopListBean entry: an avatar loaded from u_logo through GlideUtils
 * into a circular image, plus nickname, date and remark text. The tv_call button checks the stored
 * login flag and sends a user who isn't logged in to LoginActivity.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.CanTuanShopListBean;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DingZhiShopBaoMingAdapter extends CommonAdapter<CanTuanShopListBean.DataBean> {

    public Request<String> mRequest;
    private List<CanTuanShopListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public DingZhiShopBaoMingAdapter(Context context, int layoutId, List<CanTuanShopListBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<CanTuanShopListBean.DataBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, CanTuanShopListBean.DataBean bean, int position) {
        CircleImageView mHead = holder.getView(R.id.civ_head);
        // The load is issued on every bind with the current bean's u_logo, so a recycled holder is
        // pointed at this row's avatar.
        GlideUtils.loadImageView(mContext, bean.getU_logo(), mHead);
        holder.setText(R.id.tv_name, bean.getU_nick());
        holder.setText(R.id.tv_time, bean.getDate());
        holder.setText(R.id.tv_desc, bean.getRemark());
        holder.setOnClickListener(R.id.tv_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SpParam.IS_LOGIN is read at tap time, not bind time, so logging in while the
                // list is open takes effect without a rebind. Any value other than 1 counts as
                // logged out.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) != 1) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }
}
