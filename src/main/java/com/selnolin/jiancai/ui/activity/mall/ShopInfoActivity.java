/*
 * Lets a user view and edit a shop's details, pick its images and submit the whole form to the
 * server. initData asks the server for the shop identified by the stored SHOP_ID and fills every
 * field from the reply. It also copies the returned image values and type into fields, so a submit
 * works without picking the images again. Each image tap asks for storage permission, records the
 * image slot in PIC_TYPE and opens the picker with request code 188. onActivityResult reads
 * PIC_TYPE to decide which preview and which Base64 field the chosen file fills, and a new logo is
 * uploaded at once. The confirm button checks the inputs in a fixed order and, if all pass,
 * kaidian posts everything.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.ShopInfoBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.FileUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.MPermissionUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ShopInfoActivity extends BaseActivity {

    /**
     * type is 1 when rb_user is checked and 0 otherwise. PIC_TYPE records which slot the next
     * picker result belongs to: 1 logo, 2 zhengmian, 3 fanmian, 4 zhizhao.
     */
    private int type = 0, PIC_TYPE = 0;

    /**
     * The four image fields hold the values loaded from the server or the Base64 text of a newly
     * picked file. The text fields are filled from the inputs only when the confirm button is
     * pressed.
     */
    private String zhengmian, zhizhao, fanmian, phone, farenName, name, logo, xinyongdaima, province, city, county, address, content;

    private ImageView ivBack, ivZhengmian, ivFanmian, ivZhizhao;
    private CircleImageView ivLogo;
    private TextView tvUpdateLogo, tvArea;
    private EditText etName, etFarenName, etPhone, etIdCard, etXinyong, etAddress, etContent;
    private RadioGroup rgCheck, rgWaixie;
    private RadioButton rbCompany, rbUser, rbWaixieYes, rbWaixieNo;
    private LinearLayout llIdCard, llXinyong, llZhengmian, llFanmian, llZhizhao, llArea;
    private Button btnSure;

    /**
     * Holds the last shop detail returned by the server. It is assigned only when the detail
     * request succeeds.
     */
    private ShopInfoBean.DataBean shopInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivLogo = (CircleImageView) findViewById(R.id.iv_logo);
        tvUpdateLogo = (TextView) findViewById(R.id.tv_update_logo);
        etName = (EditText) findViewById(R.id.et_name);
        etAddress = (EditText) findViewById(R.id.et_address);
        etFarenName = (EditText) findViewById(R.id.et_faren_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        llIdCard = (LinearLayout) findViewById(R.id.ll_id_card);
        etIdCard = (EditText) findViewById(R.id.et_id_card);
        llXinyong = (LinearLayout) findViewById(R.id.ll_xinyong);
        etXinyong = (EditText) findViewById(R.id.et_xinyong);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        tvArea = (TextView) findViewById(R.id.tv_area);
        etContent = (EditText) findViewById(R.id.et_content);
        rgCheck = (RadioGroup) findViewById(R.id.rg_check);
        rbCompany = (RadioButton) findViewById(R.id.rb_company);
        rbUser = (RadioButton) findViewById(R.id.rb_user);
        rgWaixie = (RadioGroup) findViewById(R.id.rg_waixie);
        rbWaixieYes = (RadioButton) findViewById(R.id.rb_waixie_yes);
        rbWaixieNo = (RadioButton) findViewById(R.id.rb_waixie_no);
        llZhengmian = (LinearLayout) findViewById(R.id.ll_zhengmian);
        ivZhengmian = (ImageView) findViewById(R.id.iv_zhengmian);
        llFanmian = (LinearLayout) findViewById(R.id.ll_fanmian);
        ivFanmian = (ImageView) findViewById(R.id.iv_fanmian);
        llZhizhao = (LinearLayout) findViewById(R.id.ll_zhizhao);
        ivZhizhao = (ImageView) findViewById(R.id.iv_zhizhao);
        btnSure = (Button) findViewById(R.id.btn_sure);

        changeTitle("店铺信息");
        // 设置所有 点击监听
        ivBack.setOnClickListener(this);
        // The logo image and the update text share one case in onClick, so both open the square
        // logo picker.
        ivLogo.setOnClickListener(this);
        tvUpdateLogo.setOnClickListener(this);
        llArea.setOnClickListener(this);
        ivZhengmian.setOnClickListener(this);
        ivFanmian.setOnClickListener(this);
        ivZhizhao.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        // Keeps type in step with the radio group. The check calls in initData also fire this
        // listener, but the server's type is assigned right after them.
        rgCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                type = checkedId == R.id.rb_user ? 1 : 0;
            }
        });
    }

    @Override
    public void initData() {
        try {
            // mRequest is an inherited field that every request in this activity reuses. Each
            // method replaces it with a new POST before adding its parameters.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Shop_Detile");
            mRequest.add("ShopId", PreferencesUtils.getString(mContext, SpParam.SHOP_ID));
            // The listener parses the reply into ShopInfoBean, and doWork runs with that bean.
            // Everything below it fills the views from the parsed data.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopInfoBean>(mContext, true, ShopInfoBean.class) {
                @Override
                public void doWork(ShopInfoBean bean, String errorCode) {
                    shopInfo = bean.getData();

                    GlideUtils.loadImageView(mContext, shopInfo.getShop_Logo(), ivLogo);
                    etName.setText(shopInfo.getShop_Name());
                    etAddress.setText(shopInfo.getShop_address());
                    etFarenName.setText(shopInfo.getShop_person());
                    etPhone.setText(shopInfo.getShop_tel());
                    etIdCard.setText(shopInfo.getIdCard());
                    tvArea.setText(shopInfo.getShop_Area());
                    etContent.setText(shopInfo.getShop_Detile());
                    GlideUtils.loadImageViewError(mContext, shopInfo.getShop_IdCartZheng(), ivZhengmian, R.mipmap.zhengmian);
                    GlideUtils.loadImageViewError(mContext, shopInfo.getShop_IdCartFan(), ivFanmian, R.mipmap.fanmian);
                    // Shop_Type 0 is shown as a company: the rb_company button, the xinyong row
                    // with Shop_num, and the Shop_Yezz image with a placeholder. Any other value
                    // selects rb_user and hides the xinyong row.
                    if (shopInfo.getShop_Type() == 0) {
                        rgCheck.check(R.id.rb_company);
                        llXinyong.setVisibility(View.VISIBLE);
                        etXinyong.setText(shopInfo.getShop_num());
                        llZhizhao.setVisibility(View.GONE);
                        GlideUtils.loadImageViewError(mContext, shopInfo.getShop_Yezz(), ivZhizhao, R.mipmap.yingyezhizhao);
                    } else {
                        rgCheck.check(R.id.rb_user);
                        llXinyong.setVisibility(View.GONE);
                        llZhizhao.setVisibility(View.GONE);
                    }
                    // Only the value 1 selects the yes button; any other value selects no.
                    if (shopInfo.getWaiXie() == 1)
                        rgWaixie.check(R.id.rb_waixie_yes);
                    else
                        rgWaixie.check(R.id.rb_waixie_no);

                    // Disables the three document images so they stop reacting to clicks after
                    // loading. The logo views stay clickable.
                    ivZhengmian.setEnabled(false);
                    ivFanmian.setEnabled(false);
                    ivZhizhao.setEnabled(false);
                    // Copies the server's image values and type into the fields that the confirm
                    // checks and kaidian read, so an unchanged form still passes the image checks.
                    logo = shopInfo.getShop_Logo();
                    zhengmian = shopInfo.getShop_IdCartZheng();
                    fanmian = shopInfo.getShop_IdCartFan();
                    zhizhao = shopInfo.getShop_Yezz();
                    type = shopInfo.getShop_Type();
                }

                @Override
                public void onFinally(JSONObject object, String errorCode, boolean isSuccess) {
                    super.onFinally(object, errorCode, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_logo:
            case R.id.tv_update_logo:
                // Request code 1 is used for every permission prompt here. PIC_TYPE must be set
                // before the picker opens because onActivityResult reads it when the result comes
                // back.
                MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionGranted() {
                        PIC_TYPE = 1;
                        setPicLogo();
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast("请打开存储权限");
                    }
                });
                break;

            case R.id.iv_zhengmian:
                // Same permission flow as the logo, but it selects slot 2 and opens the 3:2
                // picker.
                MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionGranted() {
                        PIC_TYPE = 2;
                        setPic();
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast("请打开存储权限");
                    }
                });
                break;

            case R.id.iv_fanmian:
                // Slot 3, using the same 3:2 picker.
                MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionGranted() {
                        PIC_TYPE = 3;
                        setPic();
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast("请打开存储权限");
                    }
                });
                break;

            case R.id.iv_zhizhao:
                // Slot 4, using the same 3:2 picker.
                MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionGranted() {
                        PIC_TYPE = 4;
                        setPic();
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast("请打开存储权限");
                    }
                });
                break;

            case R.id.btn_sure:
                // Reads every input and trims it, so text made only of spaces counts as empty in
                // the checks below.
                name = etName.getText().toString().trim();
                farenName = etFarenName.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                address = etAddress.getText().toString().trim();
                xinyongdaima = etXinyong.getText().toString().trim();
                content = etContent.getText().toString().trim();

                // Runs the checks in order and shows a toast only for the first failure. The phone
                // must be exactly 11 characters, so a 10-digit number is rejected. zhizhao is
                // required only when type is 0.
                if (TextUtils.isEmpty(logo)) {
                    showToast("请选择企业LOGO");
                } else if (TextUtils.isEmpty(name)) {
                    showToast("请输入企业名称");
                } else if (TextUtils.isEmpty(address)) {
                    showToast("请输入企业详细地址");
                } else if (TextUtils.isEmpty(farenName)) {
                    showToast("请输入法人真实姓名");
                } else if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    showToast("请输入正确的联系电话");
                } else if (TextUtils.isEmpty(xinyongdaima)) {
                    showToast("请输入企业信用代码");
                } else if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(county)) {
                    showToast("请选择所在地区");
                } else if (TextUtils.isEmpty(content)) {
                    showToast("请输入企业简介");
                } else if (TextUtils.isEmpty(zhengmian)) {
                    showToast("请选择法人身份证正面照");
                } else if (TextUtils.isEmpty(fanmian)) {
                    showToast("请选择法人身份证反面照");
                } else if (type == 0 && TextUtils.isEmpty(zhizhao)) {
                    showToast("请选择营业执照");
                } else {
                    // Reached only when every check above passes.
                    kaidian();
                }

                break;
        }
    }

    /**
     * Opens the gallery, with the camera allowed, for a single image. The crop is fixed at 1:1
     * with a circular dimmed layer, and the result is compressed. The result returns under request
     * code 188.
     */
    private void setPicLogo() {
        PictureSelector.create(ShopInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(false)
                .enableCrop(true)
                .isDragFrame(true)
                .compress(true)
                .glideOverride(160, 160)
                .previewEggs(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .cropCompressQuality(85)
                .minimumCompressSize(100)
                .forResult(188);
    }

    /**
     * Same picker as the logo, but with a 3:2 crop and no circular layer. It shares request code
     * 188, so only PIC_TYPE tells the results apart.
     */
    private void setPic() {
        PictureSelector.create(ShopInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(false)
                .enableCrop(true)
                .isDragFrame(true)
                .compress(true)
                .glideOverride(160, 160)
                .previewEggs(true)
                .withAspectRatio(3, 2)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .cropCompressQuality(85)
                .minimumCompressSize(100)
                .forResult(188);
    }

    // 修改头像
    private void uploadLogo() {
        // Uses the current time in whole seconds; for example, 12345678 ms becomes 12345. That
        // value feeds both the key and the iv and is also sent as timestamp.
        try {
            long time = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            // The static JiaMiUtils.DESIV is assigned before encode2 runs. This shared value is
            // replaced on every call.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            // The user id is sent only in its DES-encoded form, as the uid parameter.
            String uid = DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("uid", uid);
            mRequest.add("action", "EditShop");
            // logo holds the Base64 text made in onActivityResult just before this call.
            mRequest.add("uhead", logo);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String errorCode) {
                    showToast("上传成功");

                    // On success it posts an event with code 6 through EventBusUtil. No other
                    // field changes.
                    EventBusUtil.sendEvent(new Event<String>(6));
                }

                @Override
                public void onFinally(JSONObject object, String errorCode, boolean isSuccess) {
                    super.onFinally(object, errorCode, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Sends every form value in one POST, including the four image strings and type. The uid falls
     * back to "0" when no USER_ID is stored.
     */
    private void kaidian() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);

            mRequest.add("action", "W_Kai_Dian");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("shopLogo", logo);
            mRequest.add("shopName", name);
            mRequest.add("shopPerson", farenName);
            mRequest.add("shopTel", phone);
            mRequest.add("shopAddress", address);
            mRequest.add("shopNum", xinyongdaima);
            mRequest.add("shopYYzz", zhizhao);
            mRequest.add("shopZheng", zhengmian);
            mRequest.add("Info", content);
            mRequest.add("shopFan", fanmian);
            mRequest.add("province", province);
            mRequest.add("city", city);
            mRequest.add("county", county);
            mRequest.add("type", type);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String errorCode) {
                    showToast("申请开店成功");
                    // On success, SHOP_STATUS is stored as 1 and the activity closes.
                    PreferencesUtils.putInt(mContext, SpParam.SHOP_STATUS, 1);
                    finish();
                }

                @Override
                public void onFinally(JSONObject object, String errorCode, boolean isSuccess) {
                    super.onFinally(object, errorCode, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored, so the previous image values stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Selection is single, so only index 0 is read. The compressed path is used
                    // because both pickers enable compress.
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    String path = images.get(0).getCompressPath();
                    final File file = new File(path);

                    // Routes the result by the PIC_TYPE set just before the picker opened. Any
                    // other value changes nothing.
                    switch (PIC_TYPE) {
                        case 1:
                            // The preview loads from the path at once, while the Base64 text is
                            // filled in 100 ms later.
                            GlideUtils.loadImageView(mContext, path, ivLogo);
                            // The Handler is created on the thread running onActivityResult. After
                            // 100 ms it decodes the file, encodes it as Base64 at quality 80 and
                            // uploads the logo right away.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap face = BitmapFactory.decodeFile(String.valueOf(file));
                                    logo = FileUtil.Bitmap2StrByBase64(face, 80);
                                    uploadLogo();
                                }
                            }, 100);
                            break;

                        case 2:
                            // Updates only the preview and zhengmian. Nothing is sent until the
                            // confirm button is pressed.
                            GlideUtils.loadImageView(mContext, path, ivZhengmian);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap face = BitmapFactory.decodeFile(String.valueOf(file));
                                    zhengmian = FileUtil.Bitmap2StrByBase64(face, 80);
                                }
                            }, 100);
                            break;

                        case 3:
                            // Updates only the preview and fanmian, which are sent later by
                            // kaidian.
                            GlideUtils.loadImageView(mContext, path, ivFanmian);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap face = BitmapFactory.decodeFile(String.valueOf(file));
                                    fanmian = FileUtil.Bitmap2StrByBase64(face, 80);
                                }
                            }, 100);
                            break;

                        case 4:
                            // Updates only the preview and zhizhao, which is checked at confirm
                            // only when type is 0.
                            GlideUtils.loadImageView(mContext, path, ivZhizhao);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap face = BitmapFactory.decodeFile(String.valueOf(file));
                                    zhizhao = FileUtil.Bitmap2StrByBase64(face, 80);
                                }
                            }, 100);
                            break;
                    }
                    break;
            }
        }
    }

}
