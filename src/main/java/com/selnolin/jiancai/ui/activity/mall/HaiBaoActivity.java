/*
 * Shows a shareable poster for one mall item and lets the user send it through WeChat or save it
 * to storage. initView reads the MallInfo bean and the Price string from the launching intent and
 * fills the poster views inside rlScreenView, loading the cover and scan images through
 * GlideUtils. The share button opens a bottom dialog that is built on first use, and its three
 * buttons route back to this activity's onClick. Both WeChat sharing and saving capture
 * rlScreenView as a bitmap at the moment of the tap.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.application.MyApp;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.MallInfoBean;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.utils.RuntimeRationale;
import com.selnolin.jiancai.utils.ShareUtils;
import com.selnolin.jiancai.utils.SimpleScreenshotUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

public class HaiBaoActivity extends BaseActivity {

    private ImageView ivBack;
    private ImageView ivPic;
    private ImageView ivScan;
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvShopName;
    private TextView tvDialogShare;
    private LinearLayout llWeixin;
    private LinearLayout llPhone;
    private TextView tvClose;
    private RelativeLayout rlScreenView;

    private Dialog shareDialog;
    private MallInfoBean.DataBean mallInfoBean;
    private String price;
    private Bitmap bitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_haibao;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rlScreenView = (RelativeLayout) findViewById(R.id.rl_screen_view);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ivScan = (ImageView) findViewById(R.id.iv_scan);
        tvDialogShare = (TextView) findViewById(R.id.tv_dialog_share);

        // MallInfo is required: mallInfoBean is dereferenced just below with no null check, so
        // starting this screen without it throws a NullPointerException.
        mallInfoBean = (MallInfoBean.DataBean) getIntent().getSerializableExtra("MallInfo");
        price = getIntent().getStringExtra("Price");

        changeTitle("小程序海报");

        GlideUtils.loadImageView(mContext, mallInfoBean.getFengMian(), ivPic);
        GlideUtils.loadImageView(mContext, mallInfoBean.getSmallprogramImg(), ivScan);
        tvTitle.setText(mallInfoBean.getTitle());
        // The shop name is the stored nickname, or an empty string if unset, followed by "的店铺".
        tvShopName.setText(PreferencesUtils.getString(mContext, SpParam.NICK_NAME, "") + "的店铺");
        tvPrice.setText("¥ " + price);

        ivBack.setOnClickListener(this);
        tvDialogShare.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_dialog_share:
                initShareDialog();
                break;
            case R.id.tv_close:
                // tv_close exists only inside the dialog, so shareDialog is already built whenever
                // this case runs.
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                break;
            case R.id.ll_weixin:
                // When WeChat is missing the dialog stays open so another option can be picked.
                // Otherwise the dialog is dismissed first; the capture reads rlScreenView, not the
                // dialog.
                if (MyApp.mWxApi.isWXAppInstalled()) {
                    shareDialog.dismiss();
                    ShareUtils.sharePicture(getApplicationContext(), SimpleScreenshotUtils.getCacheBitmapFromView(rlScreenView), 0);
                } else {
                    showToast("没有安装微信");
                }
                break;
            case R.id.ll_phone:
                // Saving goes through the storage permission request, and the dialog stays open.
                requestPermissionScreenshot();
                break;
        }
    }

    private void initShareDialog() {
        // Built once and reused, so later calls only show it again with the listeners set here.
        if (shareDialog == null) {
            shareDialog = new Dialog(mContext, R.style.CustomDialog);
            View contentView = View.inflate(mContext, R.layout.dialog_share_pic, null);
            llWeixin = (LinearLayout) contentView.findViewById(R.id.ll_weixin);
            llPhone = (LinearLayout) contentView.findViewById(R.id.ll_phone);
            tvClose = (TextView) contentView.findViewById(R.id.tv_close);

            llWeixin.setOnClickListener(this);
            llPhone.setOnClickListener(this);
            tvClose.setOnClickListener(this);

            shareDialog.setContentView(contentView);
            Window dialogWindow = shareDialog.getWindow();
            // Anchored to the bottom of the screen, full width, with its height wrapping the
            // content.
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        shareDialog.show();
    }

    private void requestPermissionScreenshot() {
        // Requests the storage permission group at runtime. The poster is captured and saved only
        // in onGranted, and a denial does nothing.
        AndPermission.with(mContext)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Bitmap bitmap = SimpleScreenshotUtils.getCacheBitmapFromView(rlScreenView);
                        SimpleScreenshotUtils.saveBitmapToSdCard(mContext, bitmap);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                    }
                })
                .start();
    }

}
