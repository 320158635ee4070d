/*
 * Binds list rows that show a poster's avatar, nickname, date, text, view count and an optional
 * image grid, plus a follow control made of two views, of which only one is shown. Tapping either
 * view while the stored login flag is 1 posts an AddGuanZhu request carrying the poster's uid and
 * the current user's id. The isGuan flag in the response is written back into the row's bean and
 * decides which view stays visible. Without that login flag, the tap opens LoginActivity instead.
 * convert reads the bean's flag on every bind, so the shown state holds when rows are recycled.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.bean.GuanZhuBean;
import com.selnolin.jiancai.bean.QiuGouListBean;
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

public class QiuGouAdapter extends CommonAdapter<QiuGouListBean.DataBean> {
    /**
     * Holds the request from the latest follow tap; a tap in any row replaces it with a new one.
     */
    public Request<String> mRequest;
    private List<QiuGouListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    /**
     * Keeps the context for image loading, preference lookups and starting activities.
     */
    public QiuGouAdapter(Context context, int layoutId, List<QiuGouListBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<QiuGouListBean.DataBean> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final QiuGouListBean.DataBean dataBean, int position) {
        CircleImageView civ_head = holder.getView(R.id.civ_head);
        GlideUtils.loadImageView(mContext, dataBean.getU_logo(), civ_head);

        holder.setText(R.id.tv_name, dataBean.getU_nick());
        holder.setText(R.id.tv_time, dataBean.getDate());

        // A flag of 0 shows the follow button, and any other value shows the followed label. Both
        // views are set in each branch because a recycled row keeps the visibility left by the
        // item it showed before.
        if (dataBean.getIsGuanZhu() == 0) {
            holder.setVisible(R.id.ll_guanzhu, true);
            holder.setVisible(R.id.tv_yiguanzhu, false);
        } else {
            holder.setVisible(R.id.ll_guanzhu, false);
            holder.setVisible(R.id.tv_yiguanzhu, true);
        }
        holder.setText(R.id.tv_desc, dataBean.getInfo());
        holder.setText(R.id.tv_look_count, dataBean.getLooksCount());

        NineGridView nineGrid = holder.getView(R.id.nineGrid);
        // A row with no image URLs hides the grid. Otherwise a fresh grid adapter is built from
        // the URLs on each bind.
        if (dataBean.getImgs().size() > 0) {
            initNineGridView(nineGrid, dataBean.getImgs());
            nineGrid.setVisibility(View.VISIBLE);
        } else {
            nineGrid.setVisibility(View.GONE);
        }

        // The listener is set on every bind so that it captures this row's bean and holder rather
        // than those of an earlier item shown in the same recycled view.
        holder.setOnClickListener(R.id.ll_guanzhu, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Only a stored login flag of exactly 1 counts as logged in; any other value sends
                // the user to LoginActivity.
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    // Any exception while building or queuing the request is caught and dropped,
                    // so the row stays as it was.
                    try {
                        mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                        mRequest.add("action", "AddGuanZhu");
                        mRequest.add("ToUid", dataBean.getUid());
                        // Falls back to "0" when no user id is stored.
                        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
                        // doWork receives the response as a GuanZhuBean. Both follow views send
                        // this same action, and the isGuan value that comes back, not the view
                        // that was tapped, decides the new state.
                        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                            @Override
                            public void doWork(GuanZhuBean result, String s) {
                                // Writing the flag back into the bean keeps the next bind of this
                                // row in line with what is shown now.
                                dataBean.setIsGuanZhu(result.getData().getIsGuan());
                                if (result.getData().getIsGuan() == 0) {
                                    holder.setVisible(R.id.ll_guanzhu, true);
                                    holder.setVisible(R.id.tv_yiguanzhu, false);
                                } else {
                                    holder.setVisible(R.id.ll_guanzhu, false);
                                    holder.setVisible(R.id.tv_yiguanzhu, true);
                                }
                            }

                            @Override
                            public void onFinally(JSONObject json, String result, boolean isSuccess) {
                                super.onFinally(json, result, isSuccess);
                            }
                        }, true, true);
                    } catch (Exception e) {
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        // Runs the same request and the same response handling as the follow button, so the
        // returned flag alone decides which of the two views remains.
        holder.setOnClickListener(R.id.tv_yiguanzhu, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    try {
                        mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                        mRequest.add("action", "AddGuanZhu");
                        mRequest.add("ToUid", dataBean.getUid());
                        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
                        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                            @Override
                            public void doWork(GuanZhuBean result, String s) {
                                dataBean.setIsGuanZhu(result.getData().getIsGuan());
                                if (result.getData().getIsGuan() == 0) {
                                    holder.setVisible(R.id.ll_guanzhu, true);
                                    holder.setVisible(R.id.tv_yiguanzhu, false);
                                } else {
                                    holder.setVisible(R.id.ll_guanzhu, false);
                                    holder.setVisible(R.id.tv_yiguanzhu, true);
                                }
                            }

                            @Override
                            public void onFinally(JSONObject json, String result, boolean isSuccess) {
                                super.onFinally(json, result, isSuccess);
                            }
                        }, true, true);
                    } catch (Exception e) {
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Wraps each URL in an ImageInfo and uses it as both the thumbnail and the full image; a null
     * list yields an empty grid adapter. The two-argument click adapter is used, with no callback
     * of its own.
     */
    private void initNineGridView(NineGridView nineGridView, List<String> photosBeen) {
        List<ImageInfo> imageInfo = new ArrayList<>();
        if (photosBeen != null) {
            for (final String item : photosBeen) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(item);
                info.setBigImageUrl(item);
                imageInfo.add(info);
            }
        }
        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, imageInfo);
        nineGridView.setAdapter(adapter);
    }
}
