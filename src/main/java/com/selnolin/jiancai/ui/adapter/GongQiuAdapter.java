/*
 * Binds purchase-request posts: author avatar, nickname, date, description, view count and a
 * nine-image grid, plus follow, already-followed and quote controls. The follow controls post an
 * AddGuanZhu request when the stored login flag is 1 and otherwise open LoginActivity. Their
 * response updates every post by the same author in mList before the whole list is redrawn. The
 * quote control starts a chat with the post's author, and posts written by the signed-in user hide
 * all three controls.
 */
package com.selnolin.jiancai.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.utils.ChatUtils;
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

public class GongQiuAdapter extends CommonAdapter<QiuGouListBean.DataBean> {
    /**
     * The constructor fills it with the same bean objects the base adapter draws, so follow flags
     * changed through mList show up on the next redraw; setData can replace it with another list.
     */
    private List<QiuGouListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public GongQiuAdapter(Context context, int layoutId, List<QiuGouListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<QiuGouListBean.DataBean> list) {
        mList = list;
    }

    /**
     * Shared by both follow controls; each click overwrites it with a new request.
     */
    public Request<String> mRequest;

    @Override
    protected void convert(ViewHolder holder, final QiuGouListBean.DataBean bean, final int position) {
        CircleImageView civ_head = holder.getView(R.id.civ_head);
        GlideUtils.loadImageViewUser(mContext, bean.getU_logo(), civ_head);

        holder.setText(R.id.tv_name, bean.getU_nick());
        holder.setText(R.id.tv_time, bean.getDate());

        // Tapping the avatar opens the author's profile with the post's uid under the "ID" extra.
        holder.setOnClickListener(R.id.civ_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", String.valueOf(bean.getUid()));

                Intent intent = new Intent(mContext, HomeInfoActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // The stored user id defaults to "0" when absent; when it equals the post's uid the user
        // is looking at their own post, so following or quoting themselves is not offered.
        if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(bean.getUid())) {
            holder.setVisible(R.id.ll_guanzhu, false);
            holder.setVisible(R.id.tv_yiguanzhu, false);
            holder.setVisible(R.id.tv_baojia, false);
        } else {
            holder.setVisible(R.id.tv_baojia, true);
            // An isGuanZhu of 0 shows the follow button and any other value the already-followed
            // label; both views are set in each case because rows are recycled.
            if (bean.getIsGuanZhu() == 0) {
                holder.setVisible(R.id.ll_guanzhu, true);
                holder.setVisible(R.id.tv_yiguanzhu, false);
            } else {
                holder.setVisible(R.id.ll_guanzhu, false);
                holder.setVisible(R.id.tv_yiguanzhu, true);
            }
        }


        holder.setText(R.id.tv_desc, bean.getInfo());
        holder.setText(R.id.tv_look_count, bean.getLooksCount());

        NineGridView nineGridView = holder.getView(R.id.nineGrid);
        // The grid is hidden when there are no images, so a recycled row does not keep showing the
        // previous post's pictures.
        if (bean.getImgs().size() > 0) {
            initNineGridView(nineGridView, bean.getImgs());
            nineGridView.setVisibility(View.VISIBLE);
        } else {
            nineGridView.setVisibility(View.GONE);
        }

        // Follow: only a signed-in user (IS_LOGIN 1) sends the request, carrying the author's uid
        // as ToUid and the current user's id as uid; anyone else is sent to LoginActivity.
        holder.setOnClickListener(R.id.ll_guanzhu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    try {
                        mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                        mRequest.add("action", "AddGuanZhu");
                        mRequest.add("ToUid", bean.getUid());
                        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

                        // The request is queued through CallServer, and doWork receives the reply
                        // as a GuanZhuBean.
                        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                            @Override
                            public void doWork(GuanZhuBean guanZhuBean, String jsonStr) {
                                // The response's isGuan, not the button pressed, decides the new
                                // state, so the row matches whatever the server reports.
                                bean.setIsGuanZhu(guanZhuBean.getData().getIsGuan());

                                if (guanZhuBean.getData().getIsGuan() == 0) {
                                    holder.setVisible(R.id.ll_guanzhu, true);
                                    holder.setVisible(R.id.tv_yiguanzhu, false);

                                    // One author can have several posts in the list: if uid 42
                                    // wrote three of them, all three get isGuanZhu 0 here so their
                                    // buttons agree after the redraw.
                                    String uid = bean.getUid();
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (uid.equals(mList.get(i).getUid())) {
                                            mList.get(i).setIsGuanZhu(0);
                                        }
                                    }
                                } else {
                                    holder.setVisible(R.id.ll_guanzhu, false);
                                    holder.setVisible(R.id.tv_yiguanzhu, true);

                                    // Same sweep for the followed state: every post by this author
                                    // gets isGuanZhu 1.
                                    String uid = bean.getUid();
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (uid.equals(mList.get(i).getUid())) {
                                            mList.get(i).setIsGuanZhu(1);
                                        }
                                    }
                                }
                                // Redraws every row so the other posts by this author, which were
                                // only changed in the data, pick up the new state.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFinally(JSONObject jobject, String jsonStr, boolean isSuccess) {
                                super.onFinally(jobject, jsonStr, isSuccess);
                            }
                        }, true, true);
                    } catch (Exception ex) {
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        // The already-followed label sends the same AddGuanZhu request as the follow button; which
        // state follows depends only on the isGuan the response returns.
        holder.setOnClickListener(R.id.tv_yiguanzhu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    try {
                        mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
                        mRequest.add("action", "AddGuanZhu");
                        mRequest.add("ToUid", bean.getUid());
                        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

                        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GuanZhuBean>(mContext, true, GuanZhuBean.class) {
                            @Override
                            public void doWork(GuanZhuBean guanZhuBean, String jsonStr) {
                                // Handled the same way as the follow button's reply: the bean,
                                // this row's views and every same-author post in mList take the
                                // returned isGuan.
                                bean.setIsGuanZhu(guanZhuBean.getData().getIsGuan());

                                if (guanZhuBean.getData().getIsGuan() == 0) {
                                    holder.setVisible(R.id.ll_guanzhu, true);
                                    holder.setVisible(R.id.tv_yiguanzhu, false);

                                    String uid = bean.getUid();
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (uid.equals(mList.get(i).getUid())) {
                                            mList.get(i).setIsGuanZhu(0);
                                        }
                                    }
                                } else {
                                    holder.setVisible(R.id.ll_guanzhu, false);
                                    holder.setVisible(R.id.tv_yiguanzhu, true);

                                    String uid = bean.getUid();
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (uid.equals(mList.get(i).getUid())) {
                                            mList.get(i).setIsGuanZhu(1);
                                        }
                                    }
                                }
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFinally(JSONObject jobject, String jsonStr, boolean isSuccess) {
                                super.onFinally(jobject, jsonStr, isSuccess);
                            }
                        }, true, true);
                    } catch (Exception ex) {
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        // Quote opens a chat with the author, reading uid, nickname and logo from mList at the
        // bound position, after the same login check as the follow controls.
        holder.setOnClickListener(R.id.tv_baojia, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1) {
                    ChatUtils.chatRongIM(mContext, mList.get(position).getUid(), mList.get(position).getU_nick(), mList.get(position).getU_logo());
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Wraps each URL in an ImageInfo used both as thumbnail and full-size image, keeping the list
     * order; a null list yields an empty grid adapter.
     */
    private void initNineGridView(NineGridView nineGridView, List<String> imgs) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (imgs != null) {
            for (String url : imgs) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
        }
        nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
    }
}
