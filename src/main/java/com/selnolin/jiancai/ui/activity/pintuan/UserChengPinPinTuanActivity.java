/*
 * Builds a form for publishing a finished-goods group buy, sends it to the server, then passes the
 * returned order to the payment screen. initView wires the views. initData loads the
 * province/city/county tree into parallel string and object lists, and the area picker built in
 * initCityPick reads both lists by the same indices. Address and category come back through
 * onActivityResult from other screens, and photos come from the picture selector and are kept as
 * Base64 strings in img1..img5. Pressing submit checks every field in a fixed order, gathers the
 * ladder-price rows into JSON objects and calls commit, which posts everything in one request.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.selnolin.jiancai.bean.PriceBean;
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
import com.selnolin.jiancai.utils.FileUtil;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.MPermissionUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.utils.SoftKeyboardUtils;
import com.selnolin.jiancai.views.EditInputFilter;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its shared state is the set of string fields that onActivityResult, the area picker and onClick
 * fill in and that commit reads; each starts as "" so the empty checks in onClick can detect
 * anything not yet entered or chosen.
 */
public class UserChengPinPinTuanActivity extends BaseActivity {

    private ImageView ivBack, ivJian, ivAdd;
    /**
     * etPrice here is the single unit-price field; each ladder row has its own et_price, which the
     * submit loop finds inside that row rather than using this field.
     */
    private EditText etUnit, etPrice, etZixuNum, etQipinNum, etJiaohuoDay, etRemark;
    /**
     * rvPrice is a LinearLayout, not a RecyclerView: ladder-price rows are added to and removed
     * from it directly as child views, and the submit loop reads them back by child index.
     */
    private LinearLayout llAddress, llArea, llType, llJietiPrice, rvPrice, llZixu;
    private TextView tvAddress, tvArea, tvType;
    private RecyclerView rvPic;
    private Button btnSure;

    private Intent intent;
    private AddressListBean.DataBean addressBean;
    private OptionsPickerView popSelectCity;
    private ImageRclAdapter imageRclAdapter;

    /**
     * Rebuilt on each submit, with one JSONObject per ladder row in display order, and sent as the
     * LadderPrice parameter.
     */
    private List<JSONObject> mJsonList;

    /**
     * The values that come from other screens (addressId, classId, Childclassid, sheng, city,
     * xian, img1..img5) are set only in onActivityResult or the area picker; the rest are read
     * from the input fields when submit is pressed.
     */
    private String addressId = "", Unit = "", price = "", SelfCount = "", MinCount = "", LastTime = "",
            Detile = "", classId = "", Childclassid = "", sheng = "", city = "", xian = "",
            remark = "", img1 = "", img2 = "", img3 = "", img4 = "", img5 = "";

    /**
     * Request codes for startActivityForResult; the picture selector uses its own code 188
     * instead.
     */
    private static final int CHOOSE_ADDRESS = 1, CHOOSE_TYPE = 2;

    /**
     * Picker labels: provinces, the cities of each province, and the counties of each city, kept
     * index-aligned with the object lists below so one picked (options1, options2, options3)
     * triple addresses both.
     */
    private List<String> options1StrItems = new ArrayList<>();
    private List<List<String>> options2StrItems = new ArrayList<>();
    private List<List<List<String>>> options3StrItems = new ArrayList<>();

    /**
     * The matching area objects from the server reply; the wheels show only names, and
     * onOptionsSelect reads the chosen names back from these lists.
     */
    private List<GetAllAreaBean.DataBean> options1Items = new ArrayList<>();
    private List<List<GetAllAreaBean.DataBean.CitysBean>> options2Items = new ArrayList<>();
    private List<List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>>> options3Items = new ArrayList<>();

    /**
     * Compressed file paths of the chosen photos, shared with imageRclAdapter, so appending here
     * and calling notifyDataSetChanged is what shows new thumbnails; its size also caps how many
     * more the picker allows.
     */
    private List<String> imagePathList = new ArrayList<>();
    /**
     * Holds only the result of the latest picker session; its paths are appended to imagePathList.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Looks up the views, sets up the photo grid and click handlers, and starts the ladder section
     * with one row, which the minus button never removes.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etUnit = (EditText) findViewById(R.id.et_unit);
        etPrice = (EditText) findViewById(R.id.et_price);

        llJietiPrice = (LinearLayout) findViewById(R.id.ll_jieti_price);
        rvPrice = (LinearLayout) findViewById(R.id.rv_price);
        ivJian = (ImageView) findViewById(R.id.iv_jian);
        ivAdd = (ImageView) findViewById(R.id.iv_add);

        llZixu = (LinearLayout) findViewById(R.id.ll_zixu);
        etZixuNum = (EditText) findViewById(R.id.et_zixu_num);
        etQipinNum = (EditText) findViewById(R.id.et_qipin_num);
        etJiaohuoDay = (EditText) findViewById(R.id.et_jiaohuo_day);
        etRemark = (EditText) findViewById(R.id.et_remark);

        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        tvArea = (TextView) findViewById(R.id.tv_area);
        llType = (LinearLayout) findViewById(R.id.ll_type);
        tvType = (TextView) findViewById(R.id.tv_type);

        rvPic = (RecyclerView) findViewById(R.id.rv_pic);
        btnSure = (Button) findViewById(R.id.btn_sure);

        changeTitle("发布拼团");

        mJsonList = new ArrayList<>();
        // One filter instance is shared by the unit price, minimum-group and self-need quantity
        // fields.
        InputFilter[] filters = {new EditInputFilter()};
        etPrice.setFilters(filters);
        etQipinNum.setFilters(filters);
        etZixuNum.setFilters(filters);

        // Starting with one row means the submit loop always has at least one ladder row to check.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_jieti_price, null);
        rvPrice.addView(view);

        // Four thumbnails per grid row; nested scrolling is off so the grid scrolls with the
        // surrounding page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rvPic.setLayoutManager(gridLayoutManager);
        rvPic.setNestedScrollingEnabled(false);
        imageRclAdapter = new ImageRclAdapter(this, imagePathList);
        // The five-photo limit matches the five img fields sent to the server.
        imageRclAdapter.setMaxCount(5);
        rvPic.setAdapter(imageRclAdapter);
        imageRclAdapter.setOnViewClickListener(new ImageRclAdapter.OnViewClickListener() {
            @Override
            public void onAddViewClick(View view) {
                // Storage permission is asked each time the add tile is tapped, and the picker
                // opens only when it is granted.
                MPermissionUtils.requestPermissionsResult(UserChengPinPinTuanActivity.this.mContext, 1,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE},
                        new MPermissionUtils.OnPermissionListener() {
                            @TargetApi(23)
                            @Override
                            public void onPermissionGranted() {
                                // The picker is limited to the free slots: with 2 photos already
                                // chosen it allows up to 3 more, so imagePathList stays at five or
                                // fewer through this path.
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

        ivBack.setOnClickListener(this);
        ivJian.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llArea.setOnClickListener(this);
        llType.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    /**
     * Posts the "Ssx" action and fills the three-level area lists from the reply; onEventBusCome
     * also calls it when the province list is still empty.
     */
    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Ssx");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAllAreaBean>(mContext,
                    true, GetAllAreaBean.class) {
                @Override
                public void doWork(GetAllAreaBean bean, String code) {
                    try {
                        // Only a code of "1" fills the lists; any other code leaves them as they
                        // were, so a later event with code 27 requests them again.
                        if (TextUtils.equals("1", code)) {

                            // Only the object list is cleared here while the three string lists
                            // are appended to, so both stay aligned only when the string lists
                            // start empty, which onEventBusCome checks before calling this again.
                            if (options1Items.size() > 0) {
                                options1Items.clear();
                            }

                            options1Items.addAll(bean.getData());

                            // 添加省份数据
                            for (int i = 0; i < options1Items.size(); i++) {// 遍历省份
                                // For province i, its name goes to options1StrItems[i], its cities
                                // to options2Items[i] and options2StrItems[i], and its per-city
                                // county lists to options3Items[i] and options3StrItems[i], so all
                                // six lists share indices; e.g. the third county of the second
                                // city of province 0 is options3StrItems.get(0).get(1).get(2).
                                options1StrItems.add(options1Items.get(i).getShengname());
                                // 该省的城市列表（第二级）
                                List<String> cityList = new ArrayList<>();
                                List<GetAllAreaBean.DataBean.CitysBean> cityList2 = new ArrayList<>();
                                // 该省的所有地区列表（第三级）
                                List<List<String>> province_AreaList = new ArrayList<>();
                                List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>> province_AreaList2 = new
                                        ArrayList<>();

                                for (int c = 0; c < options1Items.get(i).getCitys().size(); c++) {// 遍历该省份的所有城市
                                    cityList2.add(options1Items.get(i).getCitys().get(c));
                                    cityList.add(options1Items.get(i).getCitys().get(c).getCityname());

                                    List<String> city_AreaList = new ArrayList<>();// 该城市的所有地区列表
                                    List<GetAllAreaBean.DataBean.CitysBean.XianBean> city_AreaList2 = new
                                            ArrayList<>();// 该城市的所有地区列表

                                    // A city with no counties still gets an empty list, which
                                    // keeps the city and county indices in step.
                                    for (int d = 0; d < options1Items.get(i).getCitys().get(c).getXian().size(); d++) {
                                        city_AreaList2.add(options1Items.get(i).getCitys().get(c).getXian().get(d));
                                        city_AreaList.add(options1Items.get(i).getCitys().get(c).getXian().get(d)
                                                .getXianname());
                                    }
                                    province_AreaList.add(city_AreaList);// 添加该省所有地区数据
                                    province_AreaList2.add(city_AreaList2);// 添加该省所有地区数据
                                }
                                options2Items.add(cityList2);// 添加城市数据
                                options2StrItems.add(cityList);// 添加城市数据
                                options3Items.add(province_AreaList2);// 添加区级数据
                                options3StrItems.add(province_AreaList);// 添加区域数据
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String responseString, boolean isSuccess) {
                    super.onFinally(jsonObject, responseString, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Opens the picture selector for images only, with the camera button, no cropping and
     * compression on, so onActivityResult can use getCompressPath; the result comes back with
     * request code 188.
     */
    private void initPhotoPickerMultiple(int maxNum) {
        PictureSelector.create(UserChengPinPinTuanActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)// 主题样式
                .maxSelectNum(maxNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig
                // .SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(false)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 can not be 0
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .cropCompressQuality(85)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩 int
                .forResult(188);// 结果回调onActivityResult code
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_jian: // 减一行价格
                // The last row is kept: with one row left the minus button only shows a toast.
                if (rvPrice.getChildCount() == 1) {
                    showToast("不能再减了");
                } else {
                    // Rows are always removed from the end, so the remaining rows keep their
                    // order.
                    rvPrice.removeViewAt(rvPrice.getChildCount() - 1);
                }
                break;
            case R.id.iv_add:// 加一行价格
                // Each new row is appended below the others, which sets the order the submit loop
                // reads them in.
                View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_jieti_price, null);
                rvPrice.addView(view);
                break;
            case R.id.ll_address:// 选择地址
                // The address screen is opened for a result, and the chosen address comes back as
                // the "AddressInfo" extra in onActivityResult.
                intent = new Intent(mContext, AddressManagerActivity.class);
                intent.putExtra("FUNCTION", "1");
                startActivityForResult(intent, CHOOSE_ADDRESS);
                break;
            case R.id.ll_area:// 选择区域
                // The keyboard is hidden first so it does not cover the picker that may follow.
                if (SoftKeyboardUtils.isSoftShowing(mContext)) {
                    SoftKeyboardUtils.hideSoftKeyboard(mContext);
                }
                // initCityPick is called only from onEventBusCome in this class, on an event with
                // code 27.
                checkLocationServiceOpen();
                break;
            case R.id.ll_type:// 选择分类
                // The category screen returns TypeOneId, TypeTwoId and TypeTwoName, which are read
                // in onActivityResult.
                intent = new Intent(mContext, ChooseIndexTypeActivity.class);
                intent.putExtra("FUNCTION", "1");
                startActivityForResult(intent, CHOOSE_TYPE);
                break;
            case R.id.btn_sure:// 提交信息
                // Values are trimmed and stored in the shared fields that commit later sends.
                Unit = etUnit.getText().toString().trim();
                price = etPrice.getText().toString().trim();
                SelfCount = etZixuNum.getText().toString().trim();
                MinCount = etQipinNum.getText().toString().trim();
                Detile = etRemark.getText().toString().trim();
                LastTime = etJiaohuoDay.getText().toString().trim();

                // Checks run in this order and stop at the first failure with its own toast, so
                // one message shows per tap; an all-space entry counts as empty because of the
                // trim.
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
                if (TextUtils.isEmpty(MinCount)) {
                    showToast("请输入起拼数量");
                    return;
                }
                if (TextUtils.isEmpty(LastTime)) {
                    showToast("请输入交货周期");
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
                // All three area parts must be set, and they are set together only when a picker
                // choice is confirmed.
                if (TextUtils.isEmpty(sheng) || TextUtils.isEmpty(city) || TextUtils.isEmpty(xian)) {
                    showToast("请选择地区");
                    return;
                }
                if (TextUtils.isEmpty(Childclassid)) {
                    showToast("请选择分类");
                    return;
                }
                // img1 is filled whenever at least one photo was chosen, so it stands for the
                // whole photo check.
                if (TextUtils.isEmpty(img1)) {
                    showToast("请至少选择一张照片");
                    return;
                }

                // Cleared first so rows from an earlier submit that stopped partway do not remain.
                mJsonList.clear();
                for (int i = 0; i < rvPrice.getChildCount(); i++) {
                    // Each child must be the LinearLayout root of item_jieti_price, as added in
                    // initView and by the plus button; fields are looked up inside the row, so
                    // this et_price is the row's own field.
                    LinearLayout item = (LinearLayout) rvPrice.getChildAt(i);
                    EditText etNum = (EditText) item.findViewById(R.id.et_num);
                    EditText etPrice = (EditText) item.findViewById(R.id.et_price);
                    // Any row with an empty quantity or price stops the whole submit; rows before
                    // it are already in mJsonList, but commit is not reached.
                    if (TextUtils.isEmpty(etNum.getText().toString().trim()) || TextUtils.isEmpty(etPrice.getText()
                            .toString().trim())) {
                        showToast("阶梯价请补充完整");
                        return;
                    }
                    // Quantity and price are stored as strings, e.g. a row of 100 and 8.5 becomes
                    // {"Count":"100","Price":"8.5"}.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Count", etNum.getText().toString().trim());
                        jsonObject.put("Price", etPrice.getText().toString().trim());
                        mJsonList.add(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Logging only; reading the keys back does not change the list.
                try {
                    for (JSONObject object : mJsonList) {
                        LogUtils.e("阶梯价格：" + object.getString("Count") + "==" + object.getString("Price"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                commit();
                break;
        }
    }

    /**
     * Sends all collected fields in one POST with action "User_Add_PT_ChengPin"; onClick calls it
     * only after every check has passed.
     */
    private void commit() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "User_Add_PT_ChengPin");
            // The user id comes from preferences, falling back to "0" when none is stored.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("addressId", addressId);// 收货地址ID
            mRequest.add("Unit", Unit);// 规格
            mRequest.add("price", price);// 单价
            mRequest.add("SelfCount", SelfCount);// 自需数量
            mRequest.add("MinCount", MinCount);// 起拼数量
            mRequest.add("LastTime", LastTime);// 交货周期
            mRequest.add("Detile", Detile);// 拼团介绍
            mRequest.add("classId", classId);// 分类ID
            mRequest.add("Childclassid", Childclassid);// 子分类ID
            mRequest.add("sheng", sheng);// 省
            mRequest.add("city", city);// 市
            mRequest.add("xian", xian);// 县
            mRequest.add("remark", remark);// 备注

            mRequest.add("img1", img1);
            mRequest.add("img2", img2);
            mRequest.add("img3", img3);
            mRequest.add("img4", img4);
            mRequest.add("img5", img5);
            // List.toString joins the row objects into one JSON array text, e.g. two rows give
            // [{"Count":"10","Price":"5"}, {"Count":"50","Price":"4"}].
            mRequest.add("LadderPrice", mJsonList.toString());
            LogUtils.e("LadderPrice数据为：" + mJsonList.toString());

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserPinTuanCommitBean>
                    (mContext, true, UserPinTuanCommitBean.class) {
                @Override
                public void doWork(UserPinTuanCommitBean bean, String code) {
                    // The payment screen gets order type "3", the returned id as both payment id
                    // and order number, and the returned price.
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "3");// 订单类型
                    bundle.putString("PAY_ID", bean.getData().getId());
                    bundle.putString("ORDER_SN", bean.getData().getId());
                    bundle.putString("PRICE", bean.getData().getPrice());
                    startBundleActivity(PayActivity.class, bundle);
                    // This form is closed so going back from payment does not return to an already
                    // submitted form.
                    finish();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String responseString, boolean isSuccess) {
                    super.onFinally(jsonObject, responseString, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * On an event with code 27, loads the area data if the province list is still empty, otherwise
     * shows the area picker.
     */
    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        if (event.getCode() == 27) {
            // When the list is empty the picker is not shown on this event; the request only fills
            // the lists.
            if (options1StrItems.size() < 1) {
                initData();
            } else {
                initCityPick();
            }
        }
    }

    /**
     * Shows the three-level area picker, building it on the first call and reusing it afterwards.
     */
    private void initCityPick() {
        int selectPos = 0;
        // locationProvince is matched by containment, so a longer location name still matches a
        // shorter list entry it contains; when several entries match the last one wins, and with
        // none the first province is preselected.
        if (!TextUtils.isEmpty(locationProvince)) {
            for (int i = 0; i < options1StrItems.size(); i++) {
                if (locationProvince.contains(options1StrItems.get(i))) {
                    selectPos = i;
                }
            }
        }

        // Built only once, so selectPos and the lists given to setPicker come from the first call;
        // later calls show the same picker.
        if (popSelectCity == null) {
            popSelectCity = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The three indices point into the object lists, which line up with the string
                    // lists shown in the wheels.
                    sheng = options1Items.get(options1).getShengname();
                    city = options2Items.get(options1).get(options2).getCityname();
                    xian = options3Items.get(options1).get(options2).get(options3).getXianname();

                    tvArea.setText(sheng + city + xian);
                    tvArea.setTextColor(mContext.getResources().getColor(R.color.text_333));
                }
            }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                    TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);

                    // The third wheel is made visible so a county can be picked, not just province
                    // and city.
                    WheelView wvArea = (WheelView) v.findViewById(R.id.options3);
                    wvArea.setVisibility(View.VISIBLE);

                    tvFinish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // returnData passes the current wheel positions to onOptionsSelect
                            // before the picker closes; cancel only closes it, leaving the earlier
                            // area in place.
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
            }).setLineSpacingMultiplier(3f).setTextColorCenter(Color.parseColor("#666666")).setContentTextSize(14)
                    .setSelectOptions(selectPos, 0, 0).isDialog(false).build();

            popSelectCity.setPicker(options1StrItems, options2StrItems, options3StrItems);
        }

        popSelectCity.show();
    }

    /**
     * Handles three results: the chosen address, the chosen category and the picked photos.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Address and category results are told apart by requestCode, and both are taken only when
        // the returned resultCode equals CHOOSE_TYPE rather than RESULT_OK.
        if (resultCode == CHOOSE_TYPE) {
            if (requestCode == CHOOSE_ADDRESS) {
                // A null address leaves the previous address and addressId unchanged.
                addressBean = (AddressListBean.DataBean) data.getSerializableExtra("AddressInfo");
                if (addressBean != null) {
                    addressId = addressBean.getId();
                    tvAddress.setText(addressBean.getAddress());
                }
            } else if (requestCode == CHOOSE_TYPE) {
                classId = data.getStringExtra("TypeOneId");
                Childclassid = data.getStringExtra("TypeTwoId");
                tvType.setText(data.getStringExtra("TypeTwoName"));
            }
        } else if (resultCode == RESULT_OK && requestCode == 188) {
            selectList = PictureSelector.obtainMultipleResult(data);
            // An empty selection changes nothing.
            if (selectList.size() == 0) {
                return;
            }

            // New paths go after earlier ones, so several picker sessions add up; getCompressPath
            // is used because compression is on.
            for (LocalMedia media : selectList) {
                imagePathList.add(media.getCompressPath());
            }

            // Every slot up to the current count is re-encoded from its path, not only the new
            // ones: with 2 earlier photos and 1 new, img1 to img3 are all rebuilt from
            // imagePathList.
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

            // Redraws the grid from the shared path list.
            imageRclAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Decodes the image file into a Bitmap and turns it into a Base64 string through FileUtil,
     * passing 50, for sending as an img field.
     */
    private String getImg(String path) {
        File file = new File(path);
        Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
        return FileUtil.Bitmap2StrByBase64(bitmap, 50);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_chengpin_pintuan;
    }

    /**
     * Adapter over PriceBean rows that keeps its own copy of the list passed in; convert only logs
     * the item and looks up its two fields.
     */
    class ChengPinLadderPriceAdapter extends CommonAdapter<PriceBean> {

        private Context mContext;
        private List<PriceBean> mList = new ArrayList<>();

        /**
         * The super call gets the caller's list while mList is a separate copy, and setData swaps
         * only this class's mList reference.
         */
        public ChengPinLadderPriceAdapter(Context mContext, int layoutId, List<PriceBean> mList) {
            super(mContext, layoutId, mList);
            this.mContext = mContext;
            this.mList.clear();
            this.mList.addAll(mList);
        }

        public void setData(List<PriceBean> mList) {
            this.mList = mList;
        }

        @Override
        protected void convert(ViewHolder holder, PriceBean item, int position) {

            // Logs the position and the item's pos, price and num.
            LogUtils.e("成品拼团：" + position + "==" + item.pos + "==" + item.price + "==" + item.num);

            EditText etNum = (EditText) holder.getView(R.id.et_num);
            EditText etPrice = (EditText) holder.getView(R.id.et_price);
        }
    }
}
