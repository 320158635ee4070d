package com.selnolin.jiancai.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.lzy.ninegrid.NineGridView;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

// 应用入口：微信/QQ、融云、九宫格图片加载、城市拼音的初始化
public class MyApp extends Application {

    private static final String QQ_APP_ID = "1000000000";
    private static final String RONG_APP_KEY = "rongcloud_app_key";

    /** PreferencesUtils' file: login state, token and shop status are read from and watched in it. */
    public static final String PREFS_NAME = "jiancai";

    private static MyApp instance;
    public static IWXAPI mWxApi;
    private static Tencent mTencent;

    // 每次登录（登录、注册、绑定）都会存入新的融云token，此时连接融云
    private final SharedPreferences.OnSharedPreferenceChangeListener tokenListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
                    // Fires for every key in the file; only a token change reconnects. A removed
                    // token reads as "", which connectRongIM ignores.
                    if (SpParam.RONGYUN_TOKEN.equals(key)) {
                        connectRongIM(sp.getString(key, ""));
                    }
                }
            };

    public static MyApp getInstance() {
        return instance;
    }

    public static Tencent getTencent() {
        // Created on first use, with the instance set in onCreate.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQ_APP_ID, instance);
        }
        return mTencent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        registerToWX();

        // 城市名（重庆、长沙…）按城市词典取拼音，城市列表的字母索引才准确
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(this)));

        NineGridView.setImageLoader(new GlideImageLoader());

        // Application.onCreate runs once in every process of the app. Only the process named after
        // the package initialises RongIM, connects and watches the token. A null process name
        // fails this test, so nothing is set up.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            RongIM.init(this, RONG_APP_KEY);
            // A stored IS_LOGIN of 1 means a session exists, so its saved token is reused at
            // startup.
            if (PreferencesUtils.getInt(this, SpParam.IS_LOGIN) == 1) {
                connectRongIM(PreferencesUtils.getString(this, SpParam.RONGYUN_TOKEN, ""));
            }
            // Registered after the startup connect, so only tokens saved from now on reconnect.
            // SharedPreferences holds listeners weakly, which is why the listener lives in a field
            // and not in an anonymous argument.
            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(tokenListener);
        }
    }

    private void registerToWX() {
        mWxApi = WXAPIFactory.createWXAPI(this, Consts.WXAPP_ID, false);
        mWxApi.registerApp(Consts.WXAPP_ID);
    }

    /**
     * 用登录得到的token连接融云，并提供当前用户的昵称和头像
     */
    private void connectRongIM(String token) {
        // An empty token means there is nothing to connect with, so no connection is attempted.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("融云登录：", "Token过期");
            }

            @Override
            public void onSuccess(String userId) {
                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                    @Override
                    public UserInfo getUserInfo(String s) {
                        // Answers only for the logged-in user's id and returns null for any other.
                        // It reads the prefs on every call, so nickname and avatar changes show
                        // up.
                        UserInfo me = currentUser();
                        return me.getUserId().equals(s) ? me : null;
                    }
                }, true);
                // Pushes the current user's info into RongIM's cache right after the connect
                // succeeds.
                RongIM.getInstance().refreshUserInfoCache(currentUser());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("融云登录：", "登录失败：" + errorCode);
            }
        });
    }

    private UserInfo currentUser() {
        // A missing value becomes "", so the avatar Uri is then empty.
        return new UserInfo(PreferencesUtils.getString(this, SpParam.USER_ID, ""),
                PreferencesUtils.getString(this, SpParam.NICK_NAME, ""),
                Uri.parse(PreferencesUtils.getString(this, SpParam.HEAD_PIC, "")));
    }

    /**
     * 当前进程名（融云只在主进程初始化）
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null; in that case, and when no pid matches, the
        // result is null.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /**
     * 九宫格图片用Glide加载
     */
    private static class GlideImageLoader implements NineGridView.ImageLoader {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            GlideUtils.loadImageView(context, url, imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            // Returns null for every url, so NineGridView gets no cached bitmap from this loader.
            return null;
        }
    }
}
