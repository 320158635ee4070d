/*
 * Drives QQ login through the app's Tencent instance: qqLogin starts authorisation with scope
 * "all", and the host Activity must pass its onActivityResult data to handleResultData so
 * loginListener gets the answer. The listener forwards an openid to loginSuccess, sends errors and
 * empty ids to loginonError, and shows a toast on cancel; results are dropped while no
 * QQLoginListener is set.
 */
package com.selnolin.jiancai.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.selnolin.jiancai.application.MyApp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录：拉起QQ授权，成功后把 openid 交给调用方
 */
public class LoginQQUtils {
    private Activity mContext;
    private QQLoginListener qqLoginListener;

    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // Non-JSON responses and a missing openid both become the empty string, which is
            // reported as an error.
            String openId = response instanceof JSONObject ? ((JSONObject) response).optString("openid") : "";
            if (qqLoginListener == null) {
                return;
            }
            if (openId.isEmpty()) {
                qqLoginListener.loginonError();
            } else {
                qqLoginListener.loginSuccess(openId);
            }
        }

        @Override
        public void onError(UiError error) {
            if (qqLoginListener != null) {
                qqLoginListener.loginonError();
            }
        }

        @Override
        public void onCancel() {
            // Cancel only shows a toast; the QQLoginListener is not told.
            Toast.makeText(mContext, "已取消QQ登录", Toast.LENGTH_SHORT).show();
        }
    };

    public LoginQQUtils(Activity mContext) {
        this.mContext = mContext;
    }

    public void qqLogin() {
        MyApp.getTencent().login(mContext, "all", loginListener);
    }

    /** 在 onActivityResult 里把QQ返回的数据交回来 */
    public void handleResultData(Intent data) {
        Tencent.handleResultData(data, loginListener);
    }

    public void setQqLoginListener(QQLoginListener qqLoginListener) {
        this.qqLoginListener = qqLoginListener;
    }

    public interface QQLoginListener {
        void loginSuccess(String openId);

        void loginonError();
    }
}
