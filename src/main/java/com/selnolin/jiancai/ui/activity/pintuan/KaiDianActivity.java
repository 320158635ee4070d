/*
 * Collects a shop-opening application: shop details, contact phone with an SMS code, a province,
 * city and county, and up to four images, then posts it as one form. initView binds the widgets
 * and reads the FUNCTION flag, and initData loads the area tree and flattens it into parallel list
 * levels for the picker. Each image tap records its slot in PIC_TYPE before opening the gallery,
 * and onActivityResult base64-encodes the chosen file into the matching field. The submit button
 * copies the text inputs into fields, checks them in a fixed order and only then calls kaidian,
 * whose action depends on FUNCTION.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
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
import com.selnolin.jiancai.bean.GetAllAreaBean;
import com.selnolin.jiancai.bean.GetCodeBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.Params;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.main.WebAboutUsActivity;
import com.selnolin.jiancai.utils.FileUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.MPermissionUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.utils.SoftKeyboardUtils;
import com.selnolin.jiancai.views.TimeBgCount;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * mContext, mRequest, locationProvince, getBundle and showToast are not declared here and come
 * from BaseActivity; mRequest is reassigned by each request method, so it always holds the most
 * recently built request.
 */
public class KaiDianActivity extends BaseActivity {

    private LinearLayout ll_zhizhao;
    private ImageView iv_zhizhao;
    private LinearLayout ll_xinyong;
    private EditText et_xinyong;
    private LinearLayout ll_area;
    private TextView tv_area;
    private ImageView iv_zhengmian;
    private LinearLayout ll_fanmian;
    private ImageView iv_fanmian;
    private LinearLayout ll_zhengmian;
    private EditText et_content;
    private ImageView iv_logo;
    private EditText et_name;
    private EditText et_faren_name;
    private EditText et_phone;
    private TextView tv_get_code;
    private EditText et_id_card;
    private Button btn_sure;
    private EditText et_code;
    private EditText et_address;
    private TextView tv_xieyi;
    private CheckBox cb_choose;
    private RadioGroup rg_check;
    private RadioButton rb_company;
    private RadioButton rb_user;
    private ImageView iv_back;
    private LinearLayout ll_id_card;
    /**
     * Countdown bound to tv_get_code; it is replaced after each successful code request.
     */
    private TimeBgCount count;
    /**
     * Read from the FUNCTION bundle key; the value 1 makes kaidian send the W_Kai_Dian_Again
     * action instead of W_Kai_Dian.
     */
    private int function;

    /**
     * The image fields logo, zhizhao, zhengmian and fanmian hold base64 text written in
     * onActivityResult; an empty string means no image has been chosen, and submit validation
     * tests exactly that.
     */
    private String logo = "";
    /**
     * These text fields are copied from their EditTexts only when the submit button is pressed, so
     * typing alone never changes them.
     */
    private String name = "";
    private String farenName = "";
    private String phone = "";
    private String address = "";
    private String idCard = "";
    private String xinyongdaima = "";
    private String content = "";
    private String zhizhao = "";
    private String zhengmian = "";
    private String fanmian = "";

    /**
     * Set only when a picker selection is confirmed; submit requires all three to be non-empty.
     */
    private String province = "";
    private String city = "";
    private String county = "";

    /**
     * 0 while rb_company is checked and 1 after rb_user is checked; 0 makes the zhizhao image
     * mandatory. It starts at 0, so the image is required until rb_user is chosen.
     */
    private int type = 0;

    /**
     * SMS code typed by the user, captured at submit and sent unchanged.
     */
    private String code = "";

    /**
     * Built lazily on the first area tap and reused afterwards.
     */
    private OptionsPickerView popSelectCity;
    /**
     * Names for the three picker wheels; entry i of the first list lines up with entry i of the
     * second and third lists, and so on down each level.
     */
    private List<String> options1StrItems = new ArrayList<>();
    private List<List<String>> options2StrItems = new ArrayList<>();
    private List<List<List<String>>> options3StrItems = new ArrayList<>();

    /**
     * Bean lists with the same shape as the name lists, so wheel indices from a selection can be
     * mapped back to the area objects.
     */
    private List<GetAllAreaBean.DataBean> options1Items = new ArrayList<>();
    private List<List<GetAllAreaBean.DataBean.CitysBean>> options2Items = new ArrayList<>();
    private List<List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>>> options3Items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_kaidian;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rg_check = (RadioGroup) findViewById(R.id.rg_check);
        rb_company = (RadioButton) findViewById(R.id.rb_company);
        rb_user = (RadioButton) findViewById(R.id.rb_user);

        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        et_name = (EditText) findViewById(R.id.et_name);
        et_address = (EditText) findViewById(R.id.et_address);
        et_faren_name = (EditText) findViewById(R.id.et_faren_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        ll_id_card = (LinearLayout) findViewById(R.id.ll_id_card);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        ll_xinyong = (LinearLayout) findViewById(R.id.ll_xinyong);
        et_xinyong = (EditText) findViewById(R.id.et_xinyong);
        ll_area = (LinearLayout) findViewById(R.id.ll_area);
        tv_area = (TextView) findViewById(R.id.tv_area);
        et_content = (EditText) findViewById(R.id.et_content);
        ll_zhengmian = (LinearLayout) findViewById(R.id.ll_zhengmian);
        iv_zhengmian = (ImageView) findViewById(R.id.iv_zhengmian);
        ll_fanmian = (LinearLayout) findViewById(R.id.ll_fanmian);
        iv_fanmian = (ImageView) findViewById(R.id.iv_fanmian);
        ll_zhizhao = (LinearLayout) findViewById(R.id.ll_zhizhao);
        iv_zhizhao = (ImageView) findViewById(R.id.iv_zhizhao);
        cb_choose = (CheckBox) findViewById(R.id.cb_choose);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        btn_sure = (Button) findViewById(R.id.btn_sure);

        // Bundle.getInt returns 0 when the key is absent, so a missing FUNCTION behaves like a
        // first application.
        function = getBundle().getInt("FUNCTION");

        changeTitle("申请开店");

        // Prefills the phone from saved preferences, defaulting to an empty string.
        et_phone.setText(PreferencesUtils.getString(mContext, SpParam.USER_PHONE, ""));

        rg_check.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the checked id from the group itself; it equals checkedId here, and
                // unknown ids leave type and visibility unchanged.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_company:
                        type = 0;
                        // The company option shows the code and licence rows; the other option
                        // hides them, and submit then skips the licence check.
                        ll_xinyong.setVisibility(View.VISIBLE);
                        ll_zhizhao.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_user:
                        type = 1;
                        ll_xinyong.setVisibility(View.GONE);
                        ll_zhizhao.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // Every listener is this activity, so all taps are routed through the onClick switch
        // below.
        iv_back.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        ll_area.setOnClickListener(this);
        iv_zhengmian.setOnClickListener(this);
        iv_fanmian.setOnClickListener(this);
        iv_zhizhao.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            // Area request with action Ssx; its response fills the lists used by initCityPick.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Ssx");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAllAreaBean>(mContext, true, GetAllAreaBean.class) {

                @Override
                public void doWork(GetAllAreaBean response, String msg) {
                    try {
                        // A msg of "1" is treated as success; any other msg leaves the lists
                        // untouched.
                        if (TextUtils.equals("1", msg)) {
                            // Clears the province beans before refilling.
                            if (options1Items.size() > 0) {
                                options1Items.clear();
                            }

                            options1Items.addAll(response.getData());

                            // Flattens the tree per province: p1 collects city names and p2 one
                            // list of county names per city, while p1a and p2a hold the same shape
                            // with beans. Example: a province with two cities having three and one
                            // counties adds a city list of size 2 and a county list shaped
                            // [[a,b,c],[d]].
                            for (int i = 0; i < options1Items.size(); i++) {
                                options1StrItems.add(options1Items.get(i).getShengname());
                                List<String> p1 = new ArrayList<>();
                                List<List<String>> p2 = new ArrayList<>();
                                List<GetAllAreaBean.DataBean.CitysBean> p1a = new ArrayList<>();
                                List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>> p2a = new ArrayList<>();
                                for (int j = 0; j < options1Items.get(i).getCitys().size(); j++) {
                                    p1a.add(options1Items.get(i).getCitys().get(j));
                                    p1.add(options1Items.get(i).getCitys().get(j).getCityname());
                                    List<String> p3 = new ArrayList<>();
                                    List<GetAllAreaBean.DataBean.CitysBean.XianBean> p3a = new ArrayList<>();
                                    for (int k = 0; k < options1Items.get(i).getCitys().get(j).getXian().size(); k++) {
                                        p3a.add(options1Items.get(i).getCitys().get(j).getXian().get(k));
                                        p3.add(options1Items.get(i).getCitys().get(j).getXian().get(k).getXianname());
                                    }
                                    p2a.add(p3a);
                                    p2.add(p3);
                                }

                                // All four lists are appended in the same iteration, which keeps
                                // the province index aligned across them.
                                options2Items.add(p1a);
                                options2StrItems.add(p1);
                                options3Items.add(p2a);
                                options3StrItems.add(p2);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject response, String msg, boolean isSuccess) {
                    super.onFinally(response, msg, isSuccess);

                }
            }, true, true);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; unlisted ids do nothing.
        switch (v.getId()) {
            case R.id.iv_logo:
                // Each image slot requests storage read and write with request code 1; only on
                // grant does it set PIC_TYPE (1 logo, 2 zhengmian, 3 fanmian, 4 zhizhao) and open
                // the gallery, so the later result lands in the right field.
                MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                    @Override
                    @TargetApi(23)
                    public void onPermissionGranted() {
                        PIC_TYPE = 1;
                        // true enables cropping with the 3:2 free-style crop frame.
                        setPic(true);
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast("请打开存储权限");
                    }
                });
                break;
            case R.id.iv_zhengmian:
                MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                    @Override
                    @TargetApi(23)
                    public void onPermissionGranted() {
                        PIC_TYPE = 2;
                        setPic(true);
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast("请打开存储权限");
                    }
                });
                break;
            case R.id.iv_fanmian:
                MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                    @Override
                    @TargetApi(23)
                    public void onPermissionGranted() {
                        PIC_TYPE = 3;
                        setPic(true);
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast("请打开存储权限");
                    }
                });
                break;
            case R.id.iv_zhizhao:
                MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                    @Override
                    @TargetApi(23)
                    public void onPermissionGranted() {
                        PIC_TYPE = 4;
                        // The zhizhao image is picked with cropping turned off.
                        setPic(false);
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast("请打开存储权限");
                    }
                });
                break;
            case R.id.tv_get_code:
                // Only the trimmed length is checked: a 10-character entry is rejected, while any
                // 11 characters pass.
                phone = et_phone.getText().toString().trim();
                if (phone.length() != 11) {
                    showToast("请输入正确的联系电话");
                    return;
                }
                getCode();
                break;
            case R.id.ll_area:
                // Hides the keyboard first so it does not cover the picker.
                if (SoftKeyboardUtils.isSoftShowing(mContext)) {
                    SoftKeyboardUtils.hideSoftKeyboard(mContext);
                }

                // The picker is not opened here; it opens from onEventBusCome when an event with
                // code 27 arrives.
                checkLocationServiceOpen();
                break;
            case R.id.tv_xieyi:
                // Opens the agreement page, passing type 2 and a title in the bundle.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("title", "开店协议");
                startBundleActivity(WebAboutUsActivity.class, bundle);
                break;
            case R.id.btn_sure:
                // Snapshots every input into the fields that kaidian sends.
                name = et_name.getText().toString().trim();
                farenName = et_faren_name.getText().toString().trim();
                phone = et_phone.getText().toString().trim();
                address = et_address.getText().toString().trim();
                idCard = et_id_card.getText().toString().trim();
                xinyongdaima = et_xinyong.getText().toString().trim();
                code = et_code.getText().toString().trim();
                content = et_content.getText().toString().trim();

                // Checks run in a fixed order, and the first failure shows its toast and returns,
                // so the user sees one message per press.
                if (TextUtils.isEmpty(logo)) {
                    showToast("请选择企业LOGO");
                    return;
                }

                if (TextUtils.isEmpty(name)) {
                    showToast("请输入企业名称");
                    return;
                }

                if (TextUtils.isEmpty(address)) {
                    showToast("请输入企业详细地址");
                    return;
                }

                if (TextUtils.isEmpty(farenName)) {
                    showToast("请输入法人真实姓名");
                    return;
                }

                if (phone.length() != 11) {
                    showToast("请输入正确的联系电话");
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }

                // The area counts as chosen only when all three parts are set, which happens
                // together in the picker callback.
                if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(county)) {
                    showToast("请选择所在地区");
                    return;
                }

                if (TextUtils.isEmpty(content)) {
                    showToast("请输入企业简介");
                    return;
                }

                if (TextUtils.isEmpty(zhengmian)) {
                    showToast("请选择法人身份证正面照");
                    return;
                }

                if (TextUtils.isEmpty(fanmian)) {
                    showToast("请选择法人身份证反面照");
                    return;
                }

                // The licence image is required only for type 0.
                if (type == 0) {
                    if (TextUtils.isEmpty(zhizhao)) {
                        showToast("请选择营业执照");
                        return;
                    }
                }

                // The agreement box is checked last, after all field checks.
                if (!cb_choose.isChecked()) {
                    showToast("请同意开店协议");
                    return;
                }

                kaidian();
                break;
            case R.id.iv_back:
                // The back icon shares the exit confirmation with the hardware back key.
                showSaveDialog();
                break;
        }
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // For code 27, an empty province list triggers a reload through initData, which only fills
        // the lists and does not show the picker; once loaded, a later event opens it.
        if (event.getCode() == 27) {
            if (options1StrItems.size() < 1) {
                initData();
            } else {
                initCityPick();
            }
        }
    }

    private void initCityPick() {
        // Default wheel position is the first province.
        int location = 0;

        // Picks the province whose name is contained in locationProvince; the loop does not stop
        // at a match, so the last matching index wins. Example: a located name containing the
        // names at indices 3 and 7 selects 7.
        if (!TextUtils.isEmpty(locationProvince)) {
            for (int i = 0; i < options1StrItems.size(); i++) {
                if (locationProvince.contains(options1StrItems.get(i))) {
                    location = i;
                }
            }
        }

        // The initial selection from location is applied only on this first build, because later
        // calls skip the builder.
        if (popSelectCity == null) {
            popSelectCity = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View view) {
                    // Maps the three wheel indices back through the bean lists, which share the
                    // name lists' shape.
                    province = options1Items.get(options1).getShengname();
                    city = options2Items.get(options1).get(option2).getCityname();
                    county = options3Items.get(options1).get(option2).get(options3).getXianname();

                    // Shows the three names joined without separators and switches the text to the
                    // normal color.
                    tv_area.setText(province + city + county);
                    tv_area.setTextColor(mContext.getResources().getColor(R.color.text_333));
                }
            }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    // The custom layout supplies its own buttons: finish calls returnData, which
                    // delivers the current wheels to onOptionsSelect, then dismisses; cancel only
                    // dismisses.
                    final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                    final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                    WheelView options3 = (WheelView) v.findViewById(R.id.options3);
                    // Forces the third wheel visible so counties can be chosen.
                    options3.setVisibility(View.VISIBLE);
                    tvFinish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popSelectCity.returnData();
                            popSelectCity.dismiss();
                        }
                    });

                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popSelectCity.dismiss();
                        }
                    });
                }
            })
                    .setLineSpacingMultiplier(3.0f)
                    .setTextColorCenter(Color.parseColor("#666666")) //设置选中项文字颜色
                    .setContentTextSize(14)
                    .setSelectOptions(location, 0, 0)
                    .isDialog(false)
                    .build();
            // Data is attached once, at build time.
            popSelectCity.setPicker(options1StrItems, options2StrItems, options3StrItems);
        }
        popSelectCity.show();
    }

    private void getCode() {
        try {
            // SMS request; the phone is passed through DESUtil.encode with Params.DESKEY, and type
            // is "1".
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "user_verify_smscode");
            mRequest.add("tel", DESUtil.encode(Params.DESKEY, phone));
            mRequest.add("type", "1");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetCodeBean>(mContext, true, GetCodeBean.class) {

                @Override
                public void doWork(GetCodeBean response, String msg) {
                    try {
                        // Cancels any running countdown before starting a new one, so only one
                        // timer drives tv_get_code: 60000 ms in 1000 ms ticks.
                        if (count != null) {
                            count.cancel();
                        }
                        count = new TimeBgCount(tv_get_code, 60000, 1000);
                        count.start();
                        showToast("请注意接收验证码");
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFinally(JSONObject response, String msg, boolean isSuccess) {
                    super.onFinally(response, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception ex) {

        }
    }

    /**
     * Which image slot the next gallery result belongs to; it is set just before setPic and read
     * in onActivityResult.
     */
    private int PIC_TYPE = 0;

    /**
     * Opens the gallery for a single image with the camera allowed and compression on; isRatio
     * toggles cropping, and the result returns to onActivityResult under CHOOSE_REQUEST.
     */
    private void setPic(boolean isRatio) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(false)
                .enableCrop(isRatio)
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
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void kaidian() {
        try {
            // Whole seconds since the epoch: 12345678 ms becomes 12345.
            long timestamp = new Date().getTime() / 1000;
            // The key ak and the shared static JiaMiUtils.DESIV are both derived from this
            // timestamp, which is also sent as the timestamp parameter, so the request carries the
            // value they came from.
            String ak = JiaMiUtils.getkey(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);

            // FUNCTION 1 selects the resubmission action; every other value sends the
            // first-application action.
            if (function == 1) {
                mRequest.add("action", "W_Kai_Dian_Again");
            } else {
                mRequest.add("action", "W_Kai_Dian");
            }

            // The user id is sent in encoded form using the key derived above.
            mRequest.add("uid", DESUtil.encode2(ak, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(timestamp));
            // The image parameters are the base64 strings from onActivityResult; zhizhao stays
            // empty for type 1 unless an image was picked while type was 0.
            mRequest.add("shopLogo", logo);
            mRequest.add("shopName", name);
            mRequest.add("shopPerson", farenName);
            mRequest.add("shopTel", phone);
            mRequest.add("shopAddress", address);
            mRequest.add("shopNum", xinyongdaima);
            mRequest.add("idCard", idCard);
            mRequest.add("shopYYzz", zhizhao);
            mRequest.add("shopZheng", zhengmian);
            mRequest.add("Info", content);
            mRequest.add("shopFan", fanmian);
            mRequest.add("province", province);
            mRequest.add("city", city);
            mRequest.add("county", county);
            // Sent as the int 0 or 1 set by the radio group.
            mRequest.add("type", type);
            mRequest.add("code", code);
            // The raw app id and secret from preferences are also sent as headers.
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {

                @Override
                public void doWork(EmptyBean response, String msg) {
                    // On success, shows the server message, stores SHOP_STATUS 1 in preferences
                    // and closes the screen.
                    showToast(response.getMsg());
                    PreferencesUtils.putInt(mContext, SpParam.SHOP_STATUS, 1);
                    finish();
                }

                @Override
                public void onFinally(JSONObject response, String msg, boolean isSuccess) {
                    super.onFinally(response, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick leaves the current image and field
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    //结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    String picPath = selectList.get(0).getCompressPath();
                    final File file = new File(picPath);
                    // PIC_TYPE decides which preview and which field receive the image; any other
                    // value does nothing.
                    switch (PIC_TYPE) {
                        case 1:
                            GlideUtils.loadImageView(mContext, picPath, iv_logo);
                            // The preview loads at once, while decoding and base64 encoding at
                            // quality 80 run 100 ms later on a main-thread Handler; until then the
                            // field keeps its previous value.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bm = BitmapFactory.decodeFile(String.valueOf(file));
                                    logo = FileUtil.Bitmap2StrByBase64(bm, 80);
                                }
                            }, 100);
                            break;
                        case 2:
                            GlideUtils.loadImageView(mContext, picPath, iv_zhengmian);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bm = BitmapFactory.decodeFile(String.valueOf(file));
                                    zhengmian = FileUtil.Bitmap2StrByBase64(bm, 80);
                                }
                            }, 100);
                            break;
                        case 3:
                            GlideUtils.loadImageView(mContext, picPath, iv_fanmian);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bm = BitmapFactory.decodeFile(String.valueOf(file));
                                    fanmian = FileUtil.Bitmap2StrByBase64(bm, 80);
                                }
                            }, 100);
                            break;
                        case 4:
                            GlideUtils.loadImageView(mContext, picPath, iv_zhizhao);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bm = BitmapFactory.decodeFile(String.valueOf(file));
                                    zhizhao = FileUtil.Bitmap2StrByBase64(bm, 80);
                                }
                            }, 100);
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts the back key to show the exit confirmation and returns false; other keys also
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showSaveDialog();
            return false;
        }
        return false;
    }

    private void showSaveDialog() {
        // A cancel button plus one other button; position 0 is that single other entry, and only
        // it closes the activity.
        AlertView mAlertViewExt = new AlertView("确认要退出吗？", "退出后编辑后的内容将不保存",
                "取消", new String[]{"确认"}, null, mContext, null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {  // 确定
                    finish();
                }
            }
        });
        mAlertViewExt.show();
    }
}
