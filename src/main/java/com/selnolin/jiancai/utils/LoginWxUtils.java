/*
 * Sends a WeChat authorisation request for user info through the app-wide API object, or shows a
 * toast when that object is null or WeChat is not installed.
 */
package com.selnolin.jiancai.utils;

import android.widget.Toast;

import com.selnolin.jiancai.application.MyApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 微信登录：向微信发授权请求，结果由 WXEntryActivity 收到后发事件（code 14）给登录页
 */
public class LoginWxUtils {

    public void wxLogin() {
        if (MyApp.mWxApi == null || !MyApp.mWxApi.isWXAppInstalled()) {
            Toast.makeText(MyApp.getInstance(), "没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "jiancai_wx_login";
        MyApp.mWxApi.sendReq(req);
    }
}
