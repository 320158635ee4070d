/*
 * Binds one row per participant: avatar, nickname, an initiator badge, date, remark, and a pair of
 * views, ll_guanzhu and tv_yiguanzhu, of which exactly one is visible depending on the bean's
 * isGuanZhu value. Tapping either view runs the same flow. If the stored login flag is 1 it posts
 * an AddGuanZhu request for the row's user, writes the returned isGuan back into the bean, and
 * swaps the two views. Otherwise it opens LoginActivity. Because the response is stored in the
 * bean, a later rebind of the same position shows the state the server returned.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.CanTuanHeadListBean;
import com.selnolin.jiancai.bean.GuanZhuBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DingZhiUserCanTuanAdapter extends CommonAdapter<CanTuanHeadListBean.DataBean> {

    private Context mContext;
    private List<CanTuanHeadListBean.DataBean> mList = new ArrayList<>();
    /**
     * Reassigned on every tap in any row, so it always refers to the most recent follow request
     * this adapter built.
     */
    public Request<String> mRequest;

    public DingZhiUserCanTuanAdapter(Context context, int layoutId, List<CanTuanHeadListBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        // Copies the caller's entries into this adapter's own list, so later changes to the
        // caller's list do not reach mList.
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<CanTuanHeadListBean.DataBean> datas) {
        // Replaces mList with the caller's list itself, with no copy and no refresh; the base
        // adapter keeps drawing from the list it got in the constructor.
        this.mList = datas;
    }

    @Override
    protected void convert(final ViewHolder holder, final CanTuanHeadListBean.DataBean bean, final int position) {
        CircleImageView iv_head = holder.getView(R.id.civ_head);
        GlideUtils.loadImageView(mContext, bean.getU_logo(), iv_head);
        holder.setText(R.id.tv_name, bean.getU_nick());
        // The initiator badge shows only when getFaQiRen() is exactly 1.
        holder.setVisible(R.id.tv_faqi, bean.getFaQiRen() == 1);
        holder.setText(R.id.tv_time, bean.getDate());

        // Zero shows ll_guanzhu and any other value shows tv_yiguanzhu. Both branches set both
        // views because recycled holders keep whatever visibility the previous row left.
        if (bean.getIsGuanZhu() == 0) {
            holder.setVisible(R.id.ll_guanzhu, true);
            holder.setVisible(R.id.tv_yiguanzhu, false);
        } else {
            holder.setVisible(R.id.ll_guanzhu, false);
            holder.setVisible(R.id.tv_yiguanzhu, true);
        }

        holder.setText(R.id.tv_desc, bean.getRemark());

        holder.setOnClickListener(R.id.ll_guanzhu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the value 1 counts as logged in; any other stored value, including a
                // missing one, leads to the login screen instead of a request.
                int log_in = PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN);
                if (log_in == 1) {
                    // Any exception while building or queuing the request is swallowed here,
                    // leaving the row's views unchanged.
                    try {
                        mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                        mRequest.add("action", "AddGuanZhu");
                        mRequest.add("ToUid", bean.getU_id());
                        // Without a stored user id the request is sent with uid "0".
                        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
                        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                            @Override
                            public void doWork(GuanZhuBean result, String msg) {
                                // Writing isGuan into the bean makes the next convert for this
                                // position agree with the views flipped just below.
                                bean.setIsGuanZhu(result.getData().getIsGuan());
                                if (result.getData().getIsGuan() == 0) {
                                    holder.setVisible(R.id.ll_guanzhu, true);
                                    holder.setVisible(R.id.tv_yiguanzhu, false);
                                } else {
                                    holder.setVisible(R.id.ll_guanzhu, false);
                                    holder.setVisible(R.id.tv_yiguanzhu, true);
                                }
                            }

                            @Override
                            public void onFinally(JSONObject jsonObject, String json, boolean isSuccess) {
                                super.onFinally(jsonObject, json, isSuccess);

                            }
                        }, true, true);
                    } catch (Exception ex) {

                    }
                } else {
                    // No request is sent when not logged in; the row keeps its current state.
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        // Identical to the ll_guanzhu handler: the same AddGuanZhu request is sent, and the
        // visible view is chosen only from the response's isGuan, never from which view was
        // tapped.
        holder.setOnClickListener(R.id.tv_yiguanzhu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int log_in = PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN);
                if (log_in == 1) {
                    try {
                        mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                        mRequest.add("action", "AddGuanZhu");
                        mRequest.add("ToUid", bean.getU_id());
                        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
                        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                            @Override
                            public void doWork(GuanZhuBean result, String msg) {
                                bean.setIsGuanZhu(result.getData().getIsGuan());

                                if (result.getData().getIsGuan() == 0) {
                                    holder.setVisible(R.id.ll_guanzhu, true);
                                    holder.setVisible(R.id.tv_yiguanzhu, false);
                                } else {
                                    holder.setVisible(R.id.ll_guanzhu, false);
                                    holder.setVisible(R.id.tv_yiguanzhu, true);
                                }
                            }

                            @Override
                            public void onFinally(JSONObject jsonObject, String json, boolean isSuccess) {
                                super.onFinally(jsonObject, json, isSuccess);
                            }
                        }, true, true);
                    } catch (Exception ex) {

                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }
}
