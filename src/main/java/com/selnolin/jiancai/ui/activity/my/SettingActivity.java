/*
 * Builds the settings screen and routes every row and button click through one onClick switch to
 * cache clearing, the call dialog, the web pages, logout or the update check. getVersion posts the
 * W_Set action and stores the support phone, the latest version, the download link and the
 * force-upgrade flag in fields; later steps read those fields. An update moves through a fixed
 * order: the version comparison, then the update dialog, then the storage permission, then
 * downLoadApk on a worker thread, then installApk. installApk only launches the installer when the
 * downloaded APK's package name and signatures match the installed app.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.SettingCommonBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.nohttp.ToastUtil;
import com.selnolin.jiancai.ui.activity.login.EditPwdActivity;
import com.selnolin.jiancai.ui.activity.main.MainActivity;
import com.selnolin.jiancai.ui.activity.main.WebAboutUsActivity;
import com.selnolin.jiancai.ui.dialog.CallDialog;
import com.selnolin.jiancai.ui.dialog.CommonProgressDialog;
import com.selnolin.jiancai.ui.dialog.UpdateDialog;
import com.selnolin.jiancai.utils.CommonUtil;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.FileUtil;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.MPermissionUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import io.rong.imkit.RongIM;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    /**
     * Written by the download thread and read by installApk; it is null when external storage was
     * unavailable.
     */
    public File file;
    /**
     * Force-upgrade flag from the server; 1 makes the dialog's close button end the process
     * instead of dismissing it.
     */
    private int S_Qz_shengji;
    /**
     * Download URL from the last W_Set response, used by downLoadApk.
     */
    private String S_link;
    private String S_verson;
    private String version;
    /**
     * Progress dialog owned by the current download; the worker thread updates and dismisses it.
     */
    private CommonProgressDialog mDialog;

    private ImageView ivBack;
    private RelativeLayout rlCall,rlChangePwd,rlAbout,rlFeedback,rlXieyi,rlClear;
    private TextView tvCacheSize;
    private RelativeLayout rlUpdateVersion;
    private TextView tvVersion;
    private Button btnExit;

    /**
     * Built on first use with the phone value stored at that moment, so a number that arrives
     * later is not picked up by an existing dialog.
     */
    private CallDialog callDialog;
    private Bundle bundle;
    private String phone;
    private UpdateDialog updateDialog;
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rlCall = (RelativeLayout) findViewById(R.id.rl_call);
        rlChangePwd = (RelativeLayout) findViewById(R.id.rl_change_pwd);
        rlAbout = (RelativeLayout) findViewById(R.id.rl_about);
        rlFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        rlXieyi = (RelativeLayout) findViewById(R.id.rl_xieyi);
        rlClear = (RelativeLayout) findViewById(R.id.rl_clear);
        tvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        rlUpdateVersion = (RelativeLayout) findViewById(R.id.rl_update_version);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        btnExit = (Button) findViewById(R.id.btn_exit);
        changeTitle("设置");

        // A failure to measure the cache leaves the size text as the layout set it.
        try {
            tvCacheSize.setText(CommonUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The installed version name is shown with a "v" prefix, for example "1.2.3" becomes
        // "v1.2.3".
        version = CommonUtil.getVersion(this);
        tvVersion.setText("v" + version);

        ivBack.setOnClickListener(this);
        rlCall.setOnClickListener(this);
        rlChangePwd.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        rlUpdateVersion.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        rlXieyi.setOnClickListener(this);
        btnExit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Silent fetch (type 0) that only fills phone and the update fields, with no version
        // comparison or toast.
        getVersion(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                exit();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_about:
                // The "type" extra selects which page WebAboutUsActivity shows: 0 here and 1 for
                // the agreement row below.
                bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putString("title", "关于我们");
                startBundleActivity(WebAboutUsActivity.class, bundle);
                break;
            case R.id.rl_call:
                // The dialog is created once and reused on later taps.
                if (callDialog == null) initCallDialog();
                callDialog.show();
                break;
            case R.id.rl_change_pwd:
                startActivity(EditPwdActivity.class);
                break;
            case R.id.rl_clear:
                toClear();
                break;
            case R.id.rl_feedback:
                startActivity(FeedBackActivity.class);
                break;
            case R.id.rl_update_version:
                getVersion(1);
                break;
            case R.id.rl_xieyi:
                bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("title", "用户及隐私协议");
                startBundleActivity(WebAboutUsActivity.class, bundle);
                break;
        }
    }

    private void initCallDialog() {
        if (callDialog == null) {
            callDialog = new CallDialog(mContext, R.style.Dialog, phone);
            callDialog.setCanceledOnTouchOutside(false);
        }

        callDialog.show();
    }

    private void toClear() {
        // Only position 0, the single "确定" entry, clears the cache and then re-measures it so the
        // label shows the new size.
        new AlertView("是否清除缓存？", null, "取消", new String[]{"确定"}, null, mContext, null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    CommonUtil.clearAllCache(SettingActivity.this.mContext);
                    try {
                        tvCacheSize.setText(CommonUtil.getTotalCacheSize(mContext));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).show();
    }

    /**
     * type 0 only stores the server settings; type 1 also compares versions and then opens the
     * update dialog or shows an up-to-date toast.
     */
    private void getVersion(final int type) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_Set");

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<SettingCommonBean>(mContext, true, SettingCommonBean.class) {
                @Override
                public void doWork(SettingCommonBean bean, String info) {
                    // Every field is overwritten on each response, so the most recent fetch
                    // decides the link and the force flag used later.
                    phone = bean.getData().getInfo().getS_plat_tel();
                    S_verson = bean.getData().getInfo().getS_verson();
                    S_link = bean.getData().getInfo().getS_link();
                    S_Qz_shengji = bean.getData().getInfo().getS_Qz_shengji();
                    if (type == 1) {
                        LogUtils.e("version:" + S_verson + "==" + CommonUtil.getVersion(mContext));
                        // Two-digit version numbers are scaled up to three digits before comparing
                        int q = Integer.parseInt(S_verson.replace(".", ""));
                        // Dots are removed before parsing, so "1.2.3" becomes 123 and "1.2"
                        // becomes 12 and then 120; a server "1.3" (130) therefore beats an
                        // installed "1.2.5" (125).
                        if (q < 100) q *= 10;
                        int p = Integer.parseInt(CommonUtil.getVersion(mContext).replace(".", ""));
                        if (p < 100) p *= 10;
                        LogUtils.e("version:" + S_verson + "==" + CommonUtil.getVersion(mContext));
                        // The result is reported only for a non-empty server version.
                        if (!TextUtils.isEmpty(S_verson)) {
                            if (q > p) {
                                updateDialog(S_link, S_verson);
                            } else {
                                ToastUtil.showToast(mContext, "当前已是最新版本！");
                            }
                        }
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String info, boolean isSuccess) {
                    super.onFinally(jo, info, isSuccess);
                }
            }, true, true);

        } catch (Exception e) {
        }
    }

    /**
     * Asks for confirmation, then clears the login state, notifies listeners, tears down the chat
     * session and returns to MainActivity.
     */
    private void exit() {
        new AlertView("确定退出？", null, "取消", new String[]{"确定"}, null, mContext, null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        // The stored login flag and user id are reset and the chat token is
                        // blanked, so later screens read a logged-out state.
                        PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 0);
                        PreferencesUtils.putString(mContext, SpParam.USER_ID, "0");
                        PreferencesUtils.putString(mContext, SpParam.RONGYUN_TOKEN, "");

                        // Posts Event(26) through EventBusUtil so subscribers can react to the
                        // logout.
                        EventBusUtil.sendEvent(new Event(26));

                        // Conversations are cleared before disconnecting and logging out of
                        // RongIM.
                        RongIM.getInstance().clearConversations();
                        RongIM.getInstance().disconnect();
                        RongIM.getInstance().logout();
                        // MainActivity is started before finish(), so the user lands there instead
                        // of on a closed stack.
                        startActivity(MainActivity.class);
                        finish();
                        break;
                }
            }
        }).show();
    }

    /**
     * The dialog's own onClick serves both buttons and tells them apart by view id.
     */
    private void updateDialog(String S_link, String S_verson) {
        updateDialog = new UpdateDialog(mContext, R.style.Dialog, S_Qz_shengji, S_link, S_verson, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_dismiss: {

                        // When the upgrade is forced, closing the dialog finishes the activity and
                        // terminates the process, so the old version cannot keep running.
                        if (S_Qz_shengji == 1) {
                            finish();
                            System.exit(0);
                        } else {
                            updateDialog.dismiss();
                        }
                        break;
                    }
                    case R.id.tv_update: {

                        // Storage permission is needed before download because the APK is written
                        // to external storage; request code 1 identifies this request.
                        MPermissionUtils.requestPermissionsResult(SettingActivity.this.mContext,
                                1, new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                new MPermissionUtils.OnPermissionListener() {
                                    @TargetApi(23)
                                    @Override
                                    public void onPermissionGranted() {
                                        // The dialog is dismissed only after permission is
                                        // granted; on denial it stays open and a toast asks for
                                        // the permission.
                                        updateDialog.dismiss();
                                        downLoadApk();
                                    }

                                    @Override
                                    public void onPermissionDenied() {
                                        ToastUtil.showToast(mContext, "请打开存储权限");
                                    }
                                });

                        break;
                    }
                }
            }
        });
        // Both cancel paths are disabled, so only the dialog's buttons can close it, which keeps
        // the force-upgrade rule in effect.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    public void downLoadApk() {
        // The horizontal style lets getFileFromServer report byte counts against the content
        // length as the maximum.
        mDialog = new CommonProgressDialog(this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setMessage("正在下载更新...");
        mDialog.show();

        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs off the UI thread because the download blocks; a null result means no
                    // external storage, and installApk then rejects it.
                    file = getFileFromServer(S_link, mDialog);
                    // Waits one second after the last byte before closing the progress dialog and
                    // starting the install.
                    sleep(1000);
                    mDialog.dismiss();
                    installApk();
                } catch (Exception e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    // The toast is posted to the UI thread because this catch runs on the worker
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "下载失败");
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Streams the URL into jiancai.apk in external storage in 2048-byte chunks and overwrites any
     * earlier file of that name. A 5 MB body takes about 2560 reads, and the progress is set to
     * the running total after each one. Returns null without connecting when the SD card check
     * fails.
     */
    public File getFileFromServer(String path, CommonProgressDialog pd) throws Exception {
        if (FileUtil.sdCardIsAvailable()) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);

            // The maximum is the Content-Length header, which HttpURLConnection reports as -1 when
            // the server omits it.
            pd.setMax(conn.getContentLength());

            InputStream is = conn.getInputStream();

            File file = new File(Environment.getExternalStorageDirectory(), "jiancai.apk");

            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[2048];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                pd.setProgress(total);
            }

            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 10086 matches the request code used when opening the unknown-sources settings page, so
        // installation resumes only after the user returns with RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 10086) {
            installProcess();
        }
    }

    /**
     * On Android 8 and later, installing needs the per-app unknown-sources grant: without it the
     * settings page opens, and with it installApk runs. On older versions this method does
     * nothing.
     */
    public void installProcess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                startInstallPermissionSettingActivity();
            } else {
                installApk();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // The package URI opens the settings page for this app only.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, declares this
     * app's package name, and has a signature array equal element by element and in order to the
     * installed app's. Any lookup failure returns false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        if (apk == null || !apk.exists()) return false;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) return false;
            if (!getPackageName().equals(archive.packageName)) return false;
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected void installApk() {
        // A file that fails the check is deleted, and no installer is launched.
        if (!isSignedLikeThisApp(file)) {
            if (file != null) file.delete();
            return;
        }
        // From API 24 a content URI from the FileProvider authority is used with a read grant for
        // the installer; older versions pass a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.selnolin.jiancai.FileProvider", file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the package installer run as its own task.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");

            startActivity(install);
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

}
