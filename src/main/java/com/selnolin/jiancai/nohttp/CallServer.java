package com.selnolin.jiancai.nohttp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.selnolin.jiancai.utils.LogUtils;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Sends requests on background threads and hands each answer to its listener on the main thread. */
public class CallServer {

    private static CallServer instance;

    /** Where requests run (3 daemon threads); tests may swap it, e.g. for a direct executor. */
    public static Executor executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "CallServer");
            t.setDaemon(true);
            return t;
        }
    });

    private Handler mainHandler;

    public static synchronized CallServer getRequestInstance() {
        if (instance == null) {
            instance = new CallServer();
        }
        return instance;
    }

    /**
     * Sends request; listener gets the answer on the main thread (nothing if the request was canceled).
     * canCancel: the loading dialog can be dismissed with back, which cancels the request.
     * isLoading: show a loading dialog over context (when it is an Activity) until the answer is handled.
     */
    public <T> void add(Context context, int what, final Request<String> request, final CustomHttpListener<T> listener,
                        boolean canCancel, boolean isLoading) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        final ProgressDialog progress = isLoading && activity != null && !activity.isFinishing()
                ? showProgress(activity, request, canCancel) : null;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Exception error = null;
                try {
                    body = request.execute();
                } catch (Exception e) {
                    error = e;
                }
                final String answer = body;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null && progress.isShowing() && !activity.isDestroyed()) {
                            progress.dismiss();
                        }
                        if (request.isCanceled()) {
                            return;
                        }
                        if (failure != null) {
                            LogUtils.e("request failed: " + failure);
                            listener.onFailed("网络连接失败，请稍后重试");
                        } else {
                            listener.onAnswer(answer);
                        }
                    }
                });
            }
        });
    }

    private static ProgressDialog showProgress(Activity activity, final Request<String> request, boolean canCancel) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(canCancel);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                request.cancel();
            }
        });
        dialog.show();
        return dialog;
    }
}
