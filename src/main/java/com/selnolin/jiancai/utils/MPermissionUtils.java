/*
 * Runs one AndPermission runtime request for the given permissions, showing RuntimeRationale when
 * a rationale is due and mapping the granted and denied actions onto OnPermissionListener without
 * passing the permission lists on.
 */
package com.selnolin.jiancai.utils;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 运行时权限申请（AndPermission），先说明理由，结果回调给调用方
 */
public class MPermissionUtils {

    /**
     * listener is called without a null check in both actions, so it must be non-null.
     */
    public static void requestPermissionsResult(Context context, int requestCode, String[] permissions,
                                                final OnPermissionListener listener) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> granted) {
                        listener.onPermissionGranted();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> denied) {
                        listener.onPermissionDenied();
                    }
                })
                .start();
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
