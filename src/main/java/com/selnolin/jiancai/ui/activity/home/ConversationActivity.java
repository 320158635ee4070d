/*
 * Hosts a conversation screen whose header is filled from the intent's data URI and from a server
 * lookup. onCreate reads title and targetId from the URI query, wires the header buttons, then
 * asks RongIM for the target's blacklist status and asks the server (action ViewRemark) for the
 * remark or name to show as the title. The right header button adds the target to the RongIM
 * blacklist or removes it, and isJinyan together with the icon and label follows the last reported
 * state. Editing the remark goes through ChangeRemarkActivity and comes back in onActivityResult.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.SystemBarTintManager;
import com.selnolin.jiancai.bean.GetRemarkBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.nohttp.ToastUtil;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

/**
 * 会话界面
 */
public class ConversationActivity extends FragmentActivity {

    /**
     * Holds the latest server request so onDestroy can cancel it; only getUserTiTle assigns it.
     */
    public Request<String> mRequest;

    private View viewHead;
    private String title;
    private String targetId;
    private ImageView ivBack;
    private TextView tvRemark;
    private TextView tvTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    /**
     * Last known blacklist state for targetId; the header button reads it to choose between
     * removing and adding.
     */
    private boolean isJinyan = false;
    /**
     * Remark from the server or from ChangeRemarkActivity; passed to the editor so it opens with
     * the current value.
     */
    private String remark;

    /**
     * Request code of the remark editor; it matches the 1 passed to startActivityForResult,
     * otherwise onActivityResult would ignore the reply.
     */
    private static final int CHANGE = 1;
    private static final String TAG = "ConversationActivity";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.conversation);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        viewHead = findViewById(R.id.view_head);

        // The intent must carry a data URI with title and targetId query parameters; this local
        // shadows the field.
        String title = getIntent().getData().getQueryParameter("title");

        // Drops the first four characters, e.g. "abcdName" becomes "Name"; four characters or
        // fewer leave the field null. The field is only logged, since the header text comes from
        // getUserTiTle.
        if (title.length() > 4) {
            this.title = title.substring(4);
        }
        targetId = getIntent().getData().getQueryParameter("targetId");

        LogUtils.e("title:" + this.title + "==" + targetId);

        // The header starts in the not-blocked look until httpJinyanList reports the real status.
        tvTitleRight.setTextColor(getResources().getColor(R.color.text_999));
        ivTitleRight.setImageResource(R.mipmap.jinyan);
        tvTitleRight.setText("禁言");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConversationActivity.this, ChangeRemarkActivity.class);
                intent.putExtra("ID", targetId);
                intent.putExtra("REMARK", remark);
                startActivityForResult(intent, 1);
            }
        });
        llTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isJinyan) {
                    httpJinyanRemove();
                } else {
                    httpJinyanAdd();
                }
            }
        });

        // Both lookups are asynchronous and independent; each updates its part of the header when
        // it answers.
        httpJinyanList();

        getUserTiTle();

    }

    private void getUserTiTle() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ViewRemark");
            // Falls back to "0" when no user id is stored.
            mRequest.add("uid", PreferencesUtils.getString(ConversationActivity.this, SpParam.USER_ID, "0"));
            mRequest.add("touid", targetId);

            CallServer.getRequestInstance().add(ConversationActivity.this, 0, mRequest, new CustomHttpListener<GetRemarkBean>(this, true, GetRemarkBean.class) {

                @Override
                public void doWork(GetRemarkBean bean, String json) {
                    // An empty or null remark falls back to the name returned by the server.
                    remark = bean.getData().getRemark();
                    if (TextUtils.isEmpty(remark)) {
                        tvTitle.setText(bean.getData().getName());
                    } else {
                        tvTitle.setText(remark);
                    }
                }

                @Override
                public void onFinally(JSONObject response, String json, boolean isSuccess) {
                    super.onFinally(response, json, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    private void jinyanView() {
        ivTitleRight.setImageResource(R.mipmap.jinyan);
        tvTitleRight.setText("禁言");
    }

    private void jiejinyanView() {
        ivTitleRight.setImageResource(R.mipmap.jiechu);
        tvTitleRight.setText("解除");
    }


    private void httpJinyanAdd() {
        // Flag and view change only in onSuccess; on error just a toast appears and the state
        // stays as it was.
        RongIM.getInstance().addToBlacklist(targetId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast(ConversationActivity.this, "已禁言");
                isJinyan = true;
                jiejinyanView();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtil.showToast(ConversationActivity.this, "禁言失败");
            }
        });
    }

    private void httpJinyanRemove() {
        // Mirrors httpJinyanAdd: only success clears the flag and restores the add look.
        RongIM.getInstance().removeFromBlacklist(targetId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast(ConversationActivity.this, "解除禁言");
                isJinyan = false;
                jinyanView();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtil.showToast(ConversationActivity.this, "解除失败");
            }
        });
    }

    private void httpJinyanList() {
        RongIM.getInstance().getBlacklistStatus(targetId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                Log.e(TAG, "blacklistStatus: " + blacklistStatus.getValue());
                // A status value of 0 counts as blocked here, any other value as not blocked.
                if (blacklistStatus.getValue() == 0) {
                    isJinyan = true;
                    jiejinyanView();
                } else {
                    isJinyan = false;
                    jinyanView();
                }
            }

            // On error the flag and header keep their initial not-blocked state.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Requests a translucent status bar on API 19 and above and leaves the tint layer disabled.
     */
    public void initSystemBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(false);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and keeps every other window flag.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 under request code CHANGE is handled; the new remark arrives under
        // "name" and becomes the title without a server reload.
        if (resultCode == 2) {
            switch (requestCode) {
                case CHANGE:
                    remark = data.getStringExtra("name");
                    tvTitle.setText(remark);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 取消尚未完成的请求
        if (mRequest != null) {
            // Only the request in mRequest is cancelled; the RongIM callbacks are not tracked
            // here.
            mRequest.cancel();
        }
    }
}
