/*
 * Runs a form screen where the user enters quantity, unit, unit price, self-needed and minimum
 * counts, a delivery date, a description, a delivery address, a province/city/county region, a
 * category and one to five photos. It posts them with action User_Add_PT_XianHuo and hands the
 * returned id and price to PayActivity. Area data fetched with action Ssx fills parallel nested
 * lists behind a three-level options picker, which opens only when an event with code 27 arrives.
 * Address and category come back from other activities through onActivityResult. Photos come from
 * PictureSelector and are kept both as file paths for the grid and as Base64 strings in img1 to
 * img5; onClick validates the fields in a fixed order and calls commit only when every check
 * passes.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.AddressListBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GetAllAreaBean;
import com.selnolin.jiancai.bean.UserPinTuanCommitBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.home.ChooseIndexTypeActivity;
import com.selnolin.jiancai.ui.activity.mall.AddressManagerActivity;
import com.selnolin.jiancai.ui.activity.order.PayActivity;
import com.selnolin.jiancai.ui.adapter.ImageRclAdapter;
import com.selnolin.jiancai.utils.BigDecimalUtils;
import com.selnolin.jiancai.utils.FileUtil;
import com.selnolin.jiancai.utils.MPermissionUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.utils.SoftKeyboardUtils;
import com.selnolin.jiancai.views.EditInputFilter;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

// 用户发布现货拼团
public class UserXianHuoPinTuanActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etPinNum;
    private EditText etUnit;
    private EditText etPrice;
    private EditText etZixuNum;
    private EditText etQipinNum;
    private LinearLayout llTime;
    private TextView tvTime;
    private EditText etRemark;
    private LinearLayout llAddress;
    private TextView tvAddress;
    private LinearLayout llArea;
    private TextView tvArea;
    private LinearLayout llType;
    private TextView tvType;
    private RecyclerView rvPic;
    private Button btnSure;

    /**
     * Request codes for the address and category screens; their replies are accepted in
     * onActivityResult only with result code 2, while the photo picker uses
     * PictureConfig.CHOOSE_REQUEST with RESULT_OK.
     */
    private static final int CHOOSE_ADDRESS = 1;
    private static final int CHOOSE_TYPE = 2;

    /**
     * One Intent field, reused for whichever of the two screens is launched.
     */
    private Intent intent;
    /**
     * Form values sent by commit: the text fields are read in onClick, and the rest are set by the
     * date picker, the area picker and onActivityResult. An empty string means not chosen yet,
     * which the checks in onClick rely on.
     */
    private String addressId = "";
    private String AllCount = "";
    private String Unit = "";
    private String price = "";
    private String SelfCount = "";
    private String MinCount = "";
    private String LastTime = "";
    private String Detile = "";
    private String classId = "";
    private String Childclassid = "";

    /**
     * Region names set together by the area picker, then the Base64 image strings built by getImg;
     * img1 being non-empty is what counts as at least one photo.
     */
    private String sheng = "";
    private String city = "";
    private String xian = "";
    private String remark = "";
    private String img1 = "";
    private String img2 = "";
    private String img3 = "";
    private String img4 = "";
    private String img5 = "";

    private ImageRclAdapter imageRclAdapter;
    /**
     * Compressed file paths of the chosen photos in selection order; its size decides how many
     * more the picker may return and which img fields are filled.
     */
    private List<String> imagePathList = new ArrayList<>();// 文件列表
    /**
     * Holds only the latest gallery selection and is replaced on each return from the picker.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * The date and area pickers are built on first use and reused afterwards.
     */
    private TimePickerView agePickView;
    private OptionsPickerView popSelectCity;
    /**
     * Address last returned by the address screen, kept so its id and text can be read.
     */
    private AddressListBean.DataBean addressBean;

    /**
     * Display names for the three wheels of the area picker, indexed [province][city][county];
     * they are filled in step with the bean lists below, so a picker index also reaches the
     * matching bean.
     */
    private List<String> options1StrItems = new ArrayList<>();
    private List<List<String>> options2StrItems = new ArrayList<>();
    private List<List<List<String>>> options3StrItems = new ArrayList<>();

    /**
     * Area beans in the same nested shape, read in onOptionsSelect to turn the chosen indexes into
     * names.
     */
    private List<GetAllAreaBean.DataBean> options1Items = new ArrayList<>();
    private List<List<GetAllAreaBean.DataBean.CitysBean>> options2Items = new ArrayList<>();
    private List<List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>>> options3Items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_xianhuo_pintuan;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPinNum = (EditText) findViewById(R.id.et_pin_num);
        etUnit = (EditText) findViewById(R.id.et_unit);
        etPrice = (EditText) findViewById(R.id.et_price);
        etZixuNum = (EditText) findViewById(R.id.et_zixu_num);
        etQipinNum = (EditText) findViewById(R.id.et_qipin_num);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        tvTime = (TextView) findViewById(R.id.tv_time);
        etRemark = (EditText) findViewById(R.id.et_remark);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        tvArea = (TextView) findViewById(R.id.tv_area);
        llType = (LinearLayout) findViewById(R.id.ll_type);
        tvType = (TextView) findViewById(R.id.tv_type);
        rvPic = (RecyclerView) findViewById(R.id.rv_pic);
        btnSure = (Button) findViewById(R.id.btn_sure);

        changeTitle("用户发布拼团");

        // One EditInputFilter array is shared by the four numeric inputs; the unit and remark
        // inputs get no filter.
        InputFilter[] filters = {new EditInputFilter()};
        etPinNum.setFilters(filters);
        etPrice.setFilters(filters);
        etZixuNum.setFilters(filters);
        etQipinNum.setFilters(filters);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rvPic.setLayoutManager(gridLayoutManager);
        rvPic.setNestedScrollingEnabled(false);
        // The adapter is built over imagePathList and capped at five entries, matching the five
        // img fields that commit sends.
        imageRclAdapter = new ImageRclAdapter(this, imagePathList);
        imageRclAdapter.setMaxCount(5);
        rvPic.setAdapter(imageRclAdapter);
        imageRclAdapter.setOnViewClickListener(new ImageRclAdapter.OnViewClickListener() {
            @Override
            public void onAddViewClick(View view) {
                // Storage read and write permissions are requested with request code 1 before the
                // gallery opens; a denial only shows a toast.
                MPermissionUtils.requestPermissionsResult(mContext, 1,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new MPermissionUtils.OnPermissionListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onPermissionGranted() {
                                // The picker is asked for only the remaining slots. For example,
                                // with two photos already chosen it allows up to 5 - 2 = 3 more,
                                // and with five it does not open.
                                if (imagePathList.size() < 5) {
                                    initPhotoPickerMultiple(5 - imagePathList.size());
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                                showToast("请打开存储权限");
                            }
                        });
            }
        });

        // The activity itself handles these six clicks, and onClick dispatches on the view id.
        ivBack.setOnClickListener(this);
        llTime.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llArea.setOnClickListener(this);
        llType.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            // Fetches the full province/city/county tree; this runs from initData and again from
            // the code 27 event whenever no provinces were loaded yet.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Ssx");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAllAreaBean>(
                    mContext, true, GetAllAreaBean.class) {
                @Override
                public void doWork(GetAllAreaBean listBean, String info) {
                    try {
                        // The lists are filled only when the server info is "1"; otherwise they
                        // stay as they were.
                        if (TextUtils.equals("1", info)) {
                            if (options1Items.size() > 0) {
                                options1Items.clear();
                            }
                            options1Items.addAll(listBean.getData());

                            // For each province i, this appends its name and one inner list per
                            // level. options2Items.get(i).get(j) is then city j of province i, and
                            // options3Items.get(i).get(j).get(k) is county k of that city; the
                            // string lists get the same shape with names only.
                            for (int i = 0; i < options1Items.size(); i++) {
                                options1StrItems.add(options1Items.get(i).getShengname());
                                List<String> labelStrs = new ArrayList<>();
                                List<List<String>> labelStrs2 = new ArrayList<>();
                                List<GetAllAreaBean.DataBean.CitysBean> labels2 = new ArrayList<>();
                                List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>> labels3 = new ArrayList<>();

                                for (int j = 0; j < options1Items.get(i).getCitys().size(); j++) {
                                    labels2.add(options1Items.get(i).getCitys().get(j));
                                    labelStrs.add(options1Items.get(i).getCitys().get(j).getCityname());
                                    List<GetAllAreaBean.DataBean.CitysBean.XianBean> labels3_2 = new ArrayList<>();
                                    List<String> labels3_3 = new ArrayList<>();

                                    for (int k = 0; k < options1Items.get(i).getCitys().get(j).getXian().size(); k++) {
                                        labels3_2.add(options1Items.get(i).getCitys().get(j).getXian().get(k));
                                        labels3_3.add(options1Items.get(i).getCitys().get(j).getXian().get(k).getXianname());
                                    }

                                    labels3.add(labels3_2);
                                    labelStrs2.add(labels3_3);
                                }
                                // Province-level entries are appended once per province, keeping
                                // the six lists aligned by index.
                                options2Items.add(labels2);
                                options2StrItems.add(labelStrs);
                                options3Items.add(labels3);
                                options3StrItems.add(labelStrs2);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject object, String info, boolean isSuccess) {
                    super.onFinally(object, info, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the gallery for multiple image selection, from one up to selectNum images, with the
     * camera shown and compression on. The result arrives in onActivityResult under
     * PictureConfig.CHOOSE_REQUEST, where each entry's compressed path is read.
     */
    private void initPhotoPickerMultiple(int selectNum) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)// 主题样式
                .maxSelectNum(selectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(false)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .cropCompressQuality(85)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_time:
                // The soft keyboard is hidden first so it does not sit over the bottom picker.
                if (SoftKeyboardUtils.isSoftShowing(mContext)) {
                    SoftKeyboardUtils.hideSoftKeyboard(mContext);
                }
                initAgePicker();
                break;

            case R.id.ll_address:
                intent = new Intent(mContext, AddressManagerActivity.class);
                // FUNCTION "1" is passed to the address screen; its reply is read in
                // onActivityResult under CHOOSE_ADDRESS with result code 2.
                intent.putExtra("FUNCTION", "1");
                startActivityForResult(intent, CHOOSE_ADDRESS);
                break;

            case R.id.ll_area:
                if (SoftKeyboardUtils.isSoftShowing(mContext)) {
                    SoftKeyboardUtils.hideSoftKeyboard(mContext);
                }
                // The area picker is not opened here: checkLocationServiceOpen is called, and the
                // picker opens later from onEventBusCome on event code 27.
                checkLocationServiceOpen();
                break;

            case R.id.ll_type:
                // The category screen's reply, read under CHOOSE_TYPE, supplies classId,
                // Childclassid and the shown name.
                intent = new Intent(mContext, ChooseIndexTypeActivity.class);
                intent.putExtra("FUNCTION", "1");
                startActivityForResult(intent, CHOOSE_TYPE);
                break;

            case R.id.btn_sure:
                // Values are trimmed, so input made only of spaces counts as empty.
                AllCount = etPinNum.getText().toString().trim();
                Unit = etUnit.getText().toString().trim();
                price = etPrice.getText().toString().trim();
                SelfCount = etZixuNum.getText().toString().trim();
                MinCount = etQipinNum.getText().toString().trim();
                Detile = etRemark.getText().toString().trim();

                // Checks run in field order and stop at the first failure with a toast; each count
                // comparison sits right after the count it checks.
                if (TextUtils.isEmpty(AllCount)) {
                    showToast("请输入拼团数量");
                    return;
                }
                if (TextUtils.isEmpty(Unit)) {
                    showToast("请输入拼团规格");
                    return;
                }
                if (TextUtils.isEmpty(price)) {
                    showToast("请输入拼团单价");
                    return;
                }
                if (TextUtils.isEmpty(SelfCount)) {
                    showToast("请输入自需数量");
                    return;
                }
                // A false result from BigDecimalUtils.compare, called with the total first, is
                // reported as the self-needed count exceeding the total; the same call guards the
                // minimum count below.
                if (!BigDecimalUtils.compare(AllCount, SelfCount)) {
                    showToast("自需数量不能大于拼团数量");
                    return;
                }
                if (TextUtils.isEmpty(MinCount)) {
                    showToast("请输入起拼数量");
                    return;
                }
                if (!BigDecimalUtils.compare(AllCount, MinCount)) {
                    showToast("起拼数量不能大于拼团数量");
                    return;
                }
                // LastTime is set only by the date picker, so this check fails until a date is
                // picked.
                if (TextUtils.isEmpty(LastTime)) {
                    showToast("请选择最迟交货时间");
                    return;
                }
                if (TextUtils.isEmpty(Detile)) {
                    showToast("请输入拼团介绍");
                    return;
                }
                if (TextUtils.isEmpty(addressId)) {
                    showToast("请选择收货地址");
                    return;
                }
                // All three names come from one picker selection, so they are set together.
                if (TextUtils.isEmpty(sheng) || TextUtils.isEmpty(city) || TextUtils.isEmpty(xian)) {
                    showToast("请选择地区");
                    return;
                }
                // Only the second-level id is checked; classId is stored from the same reply in
                // onActivityResult.
                if (TextUtils.isEmpty(Childclassid)) {
                    showToast("请选择分类");
                    return;
                }
                // img1 is filled whenever at least one photo has been encoded, so this check
                // stands for at least one photo.
                if (TextUtils.isEmpty(img1)) {
                    showToast("请至少选择一张照片");
                    return;
                }

                commit();
                break;
        }
    }

    /**
     * Posts every form value in one POST request, including all five image strings, with empty
     * strings for unused slots.
     */
    private void commit() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "User_Add_PT_XianHuo");
            // The user id is read from preferences under SpParam.USER_ID at send time.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("addressId", addressId);
            mRequest.add("AllCount", AllCount);
            mRequest.add("Unit", Unit);
            mRequest.add("price", price);
            mRequest.add("SelfCount", SelfCount);
            mRequest.add("MinCount", MinCount);
            mRequest.add("LastTime", LastTime);
            mRequest.add("Detile", Detile);
            mRequest.add("classId", classId);
            mRequest.add("Childclassid", Childclassid);
            mRequest.add("sheng", sheng);
            mRequest.add("city", city);
            mRequest.add("xian", xian);
            mRequest.add("remark", remark);
            mRequest.add("img1", img1);
            mRequest.add("img2", img2);
            mRequest.add("img3", img3);
            mRequest.add("img4", img4);
            mRequest.add("img5", img5);
            // doWork builds the bundle for PayActivity from the returned data. The id is passed
            // both as PAY_ID and as ORDER_SN and TYPE is "2", and the form then finishes, so going
            // back does not return to it.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserPinTuanCommitBean>(
                    mContext, true, UserPinTuanCommitBean.class) {
                @Override
                public void doWork(UserPinTuanCommitBean listBean, String info) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "2");
                    bundle.putString("PAY_ID", listBean.getData().getId());
                    bundle.putString("ORDER_SN", listBean.getData().getId());
                    bundle.putString("PRICE", listBean.getData().getPrice());
                    startBundleActivity(PayActivity.class, bundle);
                    finish();
                }

                @Override
                public void onFinally(JSONObject object, String info, boolean isSuccess) {
                    super.onFinally(object, info, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a year-month-day picker limited to today through the same day 30 years ahead; both
     * bounds keep the current time of day, because only the date fields are set.
     */
    private void initAgePicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR) + 30, endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));

        // The picker is built once, so the range computed above is used only on the first call;
        // later calls reuse the same picker and its bounds.
        if (agePickView == null) {
            agePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The chosen date is stored as yyyy-MM-dd in LastTime, the value commit sends,
                    // and is shown in tvTime.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    LastTime = formatter.format(date);
                    tvTime.setText(LastTime);
                    agePickView.dismiss();
                }
            })
                    .setTitleText("选择最迟交货时间")
                    .setDate(startDate)
                    .setRangDate(startDate, endDate)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(16)
                    .setSubmitColor(getResources().getColor(R.color.theme))
                    .setSubCalSize(16)
                    .setCancelColor(getResources().getColor(R.color.text_999))
                    .setTextColorOut(getResources().getColor(R.color.text_999))
                    .setLineSpacingMultiplier(2.5f)
                    .isDialog(true)
                    .build();

            // Turns the dialog into a full-width sheet at the bottom with the slide animation;
            // these steps are skipped when the dialog or its window is null.
            Dialog mDialog = agePickView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                agePickView.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);// 修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);// 改成Bottom,底部显示
                }
            }
        }

        agePickView.show();
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // Code 27 opens the area picker only when provinces are loaded. With none loaded it starts
        // the area request instead, and the picker stays closed until the next such event.
        switch (event.getCode()) {
            case 27:// 定位结束
                if (options1StrItems.size() < 1) {
                    initData();
                } else {
                    initCityPick();
                }
                break;
        }
    }

    /**
     * Builds the three-level area picker once from the string lists, preselecting a province and
     * the first city and county.
     */
    private void initCityPick() {
        int location = 0;
        // Preselects the province whose name occurs in locationProvince; index 0 is used when
        // nothing matches or locationProvince is empty. The loop has no break, so the last match
        // wins: if the name at index 3 is the last one contained in locationProvince, the picker
        // opens on province 3. Because the picker is cached, this preselection applies only when
        // it is first built.
        if (!TextUtils.isEmpty(locationProvince)) {
            for (int i = 0; i < options1StrItems.size(); i++) {
                if (locationProvince.contains(options1StrItems.get(i))) {
                    location = i;
                }
            }
        }

        if (popSelectCity == null) {
            popSelectCity = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The three indexes are applied to the bean lists built in initData, which
                    // share the shape of the string lists the picker shows.
                    sheng = options1Items.get(options1).getShengname();
                    city = options2Items.get(options1).get(option2).getCityname();
                    xian = options3Items.get(options1).get(option2).get(options3).getXianname();

                    tvArea.setText(sheng + city + xian);
                    tvArea.setTextColor(mContext.getResources().getColor(R.color.text_333));
                }
            })
                    .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                            TextView mTvCancel = (TextView) v.findViewById(R.id.tv_cancel);

                            // The custom layout makes the third wheel visible so a county can be
                            // chosen. Its finish button calls returnData, which passes the current
                            // wheel positions to onOptionsSelect, before dismissing.
                            final WheelView options3 = (WheelView) v.findViewById(R.id.options3);
                            options3.setVisibility(View.VISIBLE);
                            tv_finish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popSelectCity.returnData();
                                    popSelectCity.dismiss();
                                }
                            });

                            mTvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popSelectCity.dismiss();
                                }
                            });
                        }
                    })
                    .setLineSpacingMultiplier(3f)
                    .setTextColorCenter(Color.parseColor("#666666"))
                    .setContentTextSize(14)
                    .setSelectOptions(location, 0, 0)
                    .isDialog(false)
                    .build();

            popSelectCity.setPicker(options1StrItems, options2StrItems, options3StrItems);
        }

        popSelectCity.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 carries replies from the address and category screens, while photo results
        // arrive with RESULT_OK.
        if (resultCode == 2) {
            if (requestCode == CHOOSE_ADDRESS) {
                // Only a non-null AddressInfo updates addressId and the shown address; otherwise
                // an earlier choice stays in place.
                addressBean = (AddressListBean.DataBean) data.getSerializableExtra("AddressInfo");
                if (addressBean != null) {
                    addressId = addressBean.getId();
                    tvAddress.setText(addressBean.getAddress());
                }
            } else if (requestCode == CHOOSE_TYPE) {
                // Both category ids and the shown name come from the extras of the same reply.
                classId = data.getStringExtra("TypeOneId");
                Childclassid = data.getStringExtra("TypeTwoId");
                tvType.setText(data.getStringExtra("TypeTwoName"));
            }
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // An empty selection leaves the path list and the image strings as they were.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() == 0) return;

                    // New compressed paths are appended after the ones already chosen.
                    for (LocalMedia media : selectList) {
                        imagePathList.add(media.getCompressPath());
                    }
                    // Every path in the list is encoded again by count, not just the new ones. For
                    // example, with two photos held and three added, the size is 5 and img1
                    // through img5 are all rebuilt from paths 0 to 4.
                    switch (imagePathList.size()) {
                        case 1:
                            img1 = getImg(imagePathList.get(0));
                            break;

                        case 2:
                            img1 = getImg(imagePathList.get(0));
                            img2 = getImg(imagePathList.get(1));
                            break;

                        case 3:
                            img1 = getImg(imagePathList.get(0));
                            img2 = getImg(imagePathList.get(1));
                            img3 = getImg(imagePathList.get(2));
                            break;

                        case 4:
                            img1 = getImg(imagePathList.get(0));
                            img2 = getImg(imagePathList.get(1));
                            img3 = getImg(imagePathList.get(2));
                            img4 = getImg(imagePathList.get(3));
                            break;

                        case 5:
                            img1 = getImg(imagePathList.get(0));
                            img2 = getImg(imagePathList.get(1));
                            img3 = getImg(imagePathList.get(2));
                            img4 = getImg(imagePathList.get(3));
                            img5 = getImg(imagePathList.get(4));
                            break;
                    }
                    // The adapter built over imagePathList is refreshed after the list grows, so
                    // the new thumbnails appear.
                    imageRclAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Decodes the image file into a Bitmap and turns it into a Base64 string via
     * FileUtil.Bitmap2StrByBase64 with argument 50; the result is what commit sends as img1 to
     * img5.
     */
    private String getImg(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(new File(path)));
        return FileUtil.Bitmap2StrByBase64(bitmap, 50);
    }
}
