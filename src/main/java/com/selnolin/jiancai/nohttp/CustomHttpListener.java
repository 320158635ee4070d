package com.selnolin.jiancai.nohttp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.dialog.UserJinyongDialog;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one answer {"msgcode": "1"|..., "msg": ..., "data": ...} on the main thread.
 * msgcode "1": the whole answer is turned into T with Gson and doWork(bean, "1") is called.
 * Then, for every answer and for network errors, onFinally(answer, msgcode, isSuccess); on a network error or an
 * unreadable answer that is (new JSONObject(), "", false). The base onFinally toasts msg when msgcode isn't "1".
 * Two msgcodes end the session wherever they come: "-1" the account logged in on another device (LoginActivity
 * opens with type -1), "-2" the account is disabled (UserJinyongDialog).
 */
public abstract class CustomHttpListener<T> {

    private static final Gson GSON = new Gson();
    /** The last forced logout shown and when: answers of requests already under way don't show it again
     *  (nor does one that comes when the session has already ended). */
    private static String forcedCode;
    private static long forcedAt;

    private final Context context;
    private final boolean isGson;
    private final Class<T> dataClass;
    private final boolean showFailMsg;

    public CustomHttpListener(Context context, boolean isGson, Class<T> dataClass) {
        this(context, isGson, dataClass, true);
    }

    /** showFailMsg false: a msgcode other than "1" is not toasted (callers handle e.g. "0" = not bound yet). */
    public CustomHttpListener(Context context, boolean isGson, Class<T> dataClass, boolean showFailMsg) {
        this.context = context;
        this.isGson = isGson;
        this.dataClass = dataClass;
        this.showFailMsg = showFailMsg;
    }

    /** Success only; code is the msgcode ("1"). */
    public abstract void doWork(T bean, String code);

    public void onFinally(JSONObject json, String code, boolean isSuccess) {
        if (showFailMsg && !"1".equals(code) && json != null) {
            ToastUtil.showToast(context, json.optString("msg"));
        }
    }

    void onAnswer(String body) {
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            LogUtils.e("unreadable answer: " + body);
            onFailed("数据格式错误");
            return;
        }
        String code = json.optString("msgcode");
        if ("-1".equals(code) || "-2".equals(code)) {
            forcedLogout(code);
        }
        boolean success = "1".equals(code);
        try {
            if (success) {
                T bean;
                try {
                    bean = isGson ? GSON.fromJson(body, dataClass) : null;
                } catch (RuntimeException e) {
                    LogUtils.e("answer does not fit " + dataClass.getName() + ": " + e.getMessage());
                    ToastUtil.showToast(context, "数据解析失败");
                    success = false;
                    return;
                }
                doWork(bean, code);
            }
        } finally {
            onFinally(json, code, success);
        }
    }

    private void forcedLogout(String code) {
        if (PreferencesUtils.getInt(context, SpParam.IS_LOGIN, 0) != 1
                || code.equals(forcedCode) && System.currentTimeMillis() - forcedAt < 3000) {
            return;
        }
        forcedCode = code;
        forcedAt = System.currentTimeMillis();
        if ("-2".equals(code) && context instanceof Activity && !((Activity) context).isFinishing()) {
            new UserJinyongDialog((Activity) context, R.style.Dialog).show();
        } else if ("-1".equals(code)) {
            PreferencesUtils.putInt(context, SpParam.IS_LOGIN, 0);
            Intent intent = new Intent(context, LoginActivity.class).putExtra("type", -1);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    void onFailed(String msg) {
        ToastUtil.showToast(context, msg);
        onFinally(new JSONObject(), "", false);
    }
}
