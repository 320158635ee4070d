/* Stand-in for the app's Weibo login (the Weibo SDK is not served): nothing can be authorised, so weiboLogin()
   only tells the user that Weibo login is unavailable and loginSuccess is never called. */
package com.selnolin.jiancai.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

public class LoginWeiboUtils {
    private Activity mContext;
    private WeiboLoginListener weiboLoginListener;

    public LoginWeiboUtils(Activity mContext) {
        this.mContext = mContext;
    }

    public void weiboLogin() {
        Toast.makeText(mContext, "暂不支持微博登录", Toast.LENGTH_SHORT).show();
    }

    /** No Weibo authorisation is ever pending, so there is nothing to hand over. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    public void setWeiboLoginListener(WeiboLoginListener weiboLoginListener) {
        this.weiboLoginListener = weiboLoginListener;
    }

    public interface WeiboLoginListener {
        void loginSuccess(String openId);
    }
}
