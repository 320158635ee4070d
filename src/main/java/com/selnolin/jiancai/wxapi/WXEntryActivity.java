package com.selnolin.jiancai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.selnolin.jiancai.application.MyApp;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.WXAuthorizationBean;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * WeChat's callback screen (the SDK opens <package>.wxapi.WXEntryActivity): a login authorisation is handed to the
 * login screen as Event 14 with a WXAuthorizationBean; share results just close it.
 * WeChat's OAuth server (code -> access_token + openid) can't be had, so the openid is derived from the code.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApp.mWxApi == null || !MyApp.mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MyApp.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBusUtil.sendEvent(new Event<>(14, authorization(((SendAuth.Resp) resp).code)));
            } else {
                Toast.makeText(this, "微信授权失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    /** What the OAuth exchange would answer for this code; the openid is a digest of the code. */
    private static WXAuthorizationBean authorization(String code) {
        WXAuthorizationBean bean = new WXAuthorizationBean();
        try {
            StringBuilder hex = new StringBuilder("o");
            for (byte b : MessageDigest.getInstance("SHA-1").digest(code.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            bean.setOpenid(hex.substring(0, 29));
        } catch (Exception e) {
            bean.setOpenid("o" + code);
        }
        bean.setAccess_token(code);
        bean.setExpires_in(7200);
        bean.setScope("snsapi_userinfo");
        return bean;
    }
}
