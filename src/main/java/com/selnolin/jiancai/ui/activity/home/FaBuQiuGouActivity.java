/*
 * Lets the user publish a request post: pick a category, pick a province/city/county, write text
 * and attach up to three images, then send it all to the server. On start it loads the full area
 * tree once and flattens it into parallel lists that feed a three-wheel picker. Chosen images are
 * added to a list shared with the grid adapter, and each one is re-encoded to Base64 into the
 * img1–img3 fields. The category comes back from ChooseIndexTypeActivity through onActivityResult.
 * The submit button checks the text, the area and the category in that order before commit()
 * builds the signed request.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GetAllAreaBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.nohttp.ToastUtil;
import com.selnolin.jiancai.ui.adapter.ImageRclAdapter;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.FileUtil;
import com.selnolin.jiancai.utils.MPermissionUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.utils.SoftKeyboardUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FaBuQiuGouActivity extends BaseActivity {


    /**
     * Request code for the category chooser; its reply is accepted only with result code 2, not
     * RESULT_OK.
     */
    private static final int CHOOSE_TYPE = 1;

    private ImageView ivBack;
    private LinearLayout llType;
    private TextView tvType;
    private LinearLayout llArea;
    private TextView tvArea;
    private EditText etInfo;
    private RecyclerView rvInfo;
    private Button btnSure;


    private OptionsPickerView popSelectCity;
    /**
     * The six option lists are index-aligned: entry i of each level-1 list is province i, entry
     * [i][j] of the level-2 lists is city j of that province, and [i][j][k] is a county, so picker
     * indexes can look up names and beans the same way.
     */
    private List<String> options1StrItems = new ArrayList<>();
    private List<List<String>> options2StrItems = new ArrayList<>();
    private List<List<List<String>>> options3StrItems = new ArrayList<>();
    private List<GetAllAreaBean.DataBean> options1Items = new ArrayList<>();
    private List<List<GetAllAreaBean.DataBean.CitysBean>> options2Items = new ArrayList<>();
    private List<List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>>> options3Items = new ArrayList<>();


    private ImageRclAdapter imageRclAdapter;
    /**
     * Shared with imageRclAdapter, which gets this same list in its constructor, so appending here
     * and calling notifyDataSetChanged is what updates the grid.
     */
    private List<String> imagePathList = new ArrayList<>();
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Base64 strings of the first three chosen images; they stay "" when fewer images are picked
     * and are sent as-is.
     */
    private String img1 = "", img2 = "", img3 = "";
    /**
     * sheng, city and xian stay null until the area picker returns, which the submit check treats
     * as no area chosen.
     */
    private String sheng ;
    private String city ;
    private String xian ;
    private String info = "";
    /**
     * Type is the first-level category id; only ChildType is checked before submit, and both are
     * set together from the chooser result.
     */
    private String Type ;
    private String ChildType = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_fabu_qiugou;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        ivBack = findViewById(R.id.iv_back);
        llType = findViewById(R.id.ll_type);
        tvType = findViewById(R.id.tv_type);
        llArea = findViewById(R.id.ll_area);
        tvArea = findViewById(R.id.tv_area);
        etInfo = findViewById(R.id.et_info);
        rvInfo = findViewById(R.id.rv_info);
        btnSure = findViewById(R.id.btn_sure);


        changeTitle("发布信息");

        // Four thumbnails per row; nested scrolling is disabled so the grid scrolls with its
        // parent.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rvInfo.setLayoutManager(gridLayoutManager);
        rvInfo.setNestedScrollingEnabled(false);
        imageRclAdapter = new ImageRclAdapter(this, imagePathList);
        // Caps the adapter at three images, matching the limit checked below and the three img
        // fields.
        imageRclAdapter.setMaxCount(3);
        rvInfo.setAdapter(imageRclAdapter);
        imageRclAdapter.setOnViewClickListener(new ImageRclAdapter.OnViewClickListener() {
            @Override
            public void onAddViewClick(View v) {

                // Storage permissions are requested with request code 1 before the gallery opens.
                MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onPermissionGranted() {
                        // The gallery is opened only with free slots; initPhotoPickerMultiple
                        // limits the pick to 3 minus the images already held, so with one image
                        // the user may choose up to two more.
                        if (imagePathList.size() < 3) {
                            initPhotoPickerMultiple(3);
                        } else {
                            ToastUtil.showToast(mContext, "Only 3 pictures can be added at most");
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
        llType.setOnClickListener(this);
        llArea.setOnClickListener(this);
        btnSure.setOnClickListener(this);


    }

    @Override
    public void initData() {
        // initData only loads the area lists; it is also called again from onEventBusCome when the
        // lists are still empty.
        getAddress();
    }

    private void getAddress() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            // Unsigned request: only the action name is sent, with no timestamp or encrypted
            // fields.
            mRequest.add("action", "Ssx");

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAllAreaBean>
                    (mContext, true, GetAllAreaBean.class) {
                @Override
                public void doWork(GetAllAreaBean getAllAreaBean, String resultCode) {
                    try {
                        // Lists are built only when the result code is "1"; any exception while
                        // walking the tree is swallowed, leaving whatever part was already added.
                        if (TextUtils.equals("1", resultCode)) {

                            // Clears the province beans before refilling so a repeat response does
                            // not append a second copy of them.
                            if (options1Items.size() > 0) {
                                options1Items.clear();
                            }
                            options1Items.addAll(getAllAreaBean.getData());


                            // For each province, the inner loops collect its cities and each
                            // city's counties into new child lists, then add them at the same
                            // index as the province, which keeps the level lists aligned for the
                            // picker.
                            for (int a = 0; a < options1Items.size(); a++) {//遍历省份
                                options1StrItems.add(options1Items.get(a).getShengname());

                                List<String> options2StrItemsChild = new ArrayList<>();//省份所有的二级
                                List<List<String>> options3StrItemsChild = new ArrayList<>();//省份所有的三级
                                List<GetAllAreaBean.DataBean.CitysBean> citysItemsChild = new ArrayList<>();
                                List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>> xianItemsChild = new ArrayList<>();
                                for (int b = 0; b < options1Items.get(a).getCitys().size(); b++) {//遍历该省份的所有城市
                                    citysItemsChild.add(options1Items.get(a).getCitys().get(b));
                                    options2StrItemsChild.add(options1Items.get(a).getCitys().get(b).getCityname());


                                    List<String> options3StrItemsChildChild = new ArrayList<>();//该城市的所有地区
                                    List<GetAllAreaBean.DataBean.CitysBean.XianBean> xianInfoBeenChildChild = new ArrayList<>();
                                    for (int c = 0; c < options1Items.get(a).getCitys().get(b).getXian().size(); c++) {//遍历该城市的所有地区
                                        xianInfoBeenChildChild.add(options1Items.get(a).getCitys().get(b).getXian().get(c));
                                        options3StrItemsChildChild.add(options1Items.get(a).getCitys().get(b).getXian().get(c).getXianname());
                                    }
                                    xianItemsChild.add(xianInfoBeenChildChild);
                                    options3StrItemsChild.add(options3StrItemsChildChild);
                                }
                                options2Items.add(citysItemsChild);
                                options2StrItems.add(options2StrItemsChild);
                                options3Items.add(xianItemsChild);
                                options3StrItems.add(options3StrItemsChild);

                            }

                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject response, String resultCode, boolean isSuccess) {
                    super.onFinally(response, resultCode, isSuccess);
                }
            }, true, true);

        } catch (Exception e) {

        }
    }


    private void initPhotoPickerMultiple(int maxCount) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)// 主题样式设置
                .maxSelectNum(maxCount - imagePathList.size())// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(false)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .withAspectRatio(5, 3)// 裁剪比例
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .cropCompressQuality(85)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);
    }


    //图片转Base64字符串
    private String getImg(String imgPath) {
        File file = new File(imgPath);
        // String.valueOf(file) gives back the same path, so this decodes the image file at imgPath
        // into a Bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(file));
        String base64 = FileUtil.Bitmap2StrByBase64(bitmap, 50);
        return base64;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Click handling for the back arrow, the category row, the area row and the submit button,
        // all registered in initView.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_type) {
            Intent typeIntent = new Intent(mContext, ChooseIndexTypeActivity.class);
            // FUNCTION "1" is passed to the chooser, and the request uses CHOOSE_TYPE so the reply
            // is routed to the category branch of onActivityResult.
            typeIntent.putExtra("FUNCTION","1");
            startActivityForResult(typeIntent,CHOOSE_TYPE);
        } else if (id == R.id.ll_area) {
            // The keyboard is hidden first, so it does not cover the bottom picker if one is shown
            // afterwards.
            if (SoftKeyboardUtils.isSoftShowing(mContext)) {
                SoftKeyboardUtils.hideSoftKeyboard(mContext);
            }
            checkLocationServiceOpen();
        } else if (id == R.id.btn_sure) {
            // Text is trimmed, so input made only of spaces counts as empty.
            info = etInfo.getText().toString().trim();
            if (TextUtils.isEmpty(info)){
                showToast("请输入发布信息内容");
                return;
            }

            // All three area parts must be set; they are only filled together by the picker's
            // select listener.
            if (TextUtils.isEmpty(sheng) || TextUtils.isEmpty(city) || TextUtils.isEmpty(xian)){
                showToast("请选择地区");
                return;
            }

            if (TextUtils.isEmpty(ChildType)){
                showToast("请选择分类");
                return;
            }


            // commit() runs only after all three checks pass.
            commit();
        }
    }


    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // Event code 27 opens the area picker; with no area data yet, it only loads the data, and
        // the picker opens on a later code-27 event once the lists are filled.
        if (event.getCode() == 27) {//弹出地区选择器，没有地区数据时先请求
            if (options1StrItems.size() < 1) {
                initData();
            } else {
                initCityPick();
            }
        }
    }


    private void initCityPick() {

        // Picks the default province: the last entry whose name is contained in locationProvince
        // wins, otherwise index 0. Example: if entry 5 is "Hebei" and locationProvince is "Hebei
        // Province", the wheel starts at 5.
        int choosedPosition = 0;
        if (!TextUtils.isEmpty(locationProvince)) {
            for (int i = 0; i < options1StrItems.size(); i++) {
                if (locationProvince.contains(options1StrItems.get(i))) {
                    choosedPosition = i;
                }
            }
        }

        // The picker is built and given its lists only once; later calls just show it again, so
        // choosedPosition and the lists take effect only on the first build.
        if (popSelectCity == null) {
            popSelectCity = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The three indexes are used on the bean lists, which line up with the string
                    // lists shown in the wheels, to read the names. The area text then changes to
                    // the normal text colour.
                    sheng = options1Items.get(options1).getShengname();
                    city = options2Items.get(options1).get(option2).getCityname();
                    xian = options3Items.get(options1).get(option2).get(options3).getXianname();
                    tvArea.setText(sheng + city + xian);
                    tvArea.setTextColor(mContext.getResources().getColor(R.color.text_333));
                }
            }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                    TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                    // The custom layout keeps the third wheel visible, so the county level can be
                    // picked.
                    WheelView wheelView = (WheelView) v.findViewById(R.id.options3);
                    wheelView.setVisibility(View.VISIBLE);
                    tvFinish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // returnData makes the picker call the select listener above with the
                            // current wheel positions, which stores the area, before the picker is
                            // closed.
                            popSelectCity.returnData();
                            popSelectCity.dismiss();//关闭

                        }
                    });

                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popSelectCity.dismiss();
                        }
                    });

                }
            }).setLineSpacingMultiplier(3)
                    .setTextColorCenter(Color.parseColor("#666666")) //设置选中项文字颜色
                    .setContentTextSize(14)
                    .setSelectOptions(choosedPosition, 0, 0)
                    .isDialog(false)
                    .build();
            popSelectCity.setPicker(options1StrItems, options2StrItems, options3StrItems);
        }

        popSelectCity.show();

    }

    private void commit() {
        try {
            // Seconds since the epoch; this one value is used to derive the key and the IV, and it
            // is also sent as the "timestamp" parameter.
            long timestamp = new Date().getTime() / 1000;
            String key = JiaMiUtils.getkey(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            // The IV is stored in a static field of JiaMiUtils and assigned before the request is
            // built, so the uid encoding below runs after it is set for this timestamp.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(timestamp));
            mRequest.add("action", "AddGongYing");
            // The user id is the only field encoded with the derived key; the text, images, area
            // and category are sent as plain parameters.
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("info", info);
            mRequest.add("img1", img1);
            mRequest.add("img2", img2);
            mRequest.add("img3", img3);
            mRequest.add("sheng",sheng);
            mRequest.add("city",city);
            mRequest.add("xian",xian);
            mRequest.add("Type",Type);
            mRequest.add("ChildType",ChildType);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>
                    (mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean emptyBean, String resultCode) {
                    // Shows the server's message, posts event code 9 to EventBus, then closes this
                    // screen.
                    showToast(emptyBean.getMsg());
                    EventBusUtil.sendEvent(new Event<>(9));
                    finish();
                }

                @Override
                public void onFinally(JSONObject response, String resultCode, boolean isSuccess) {
                    super.onFinally(response, resultCode, isSuccess);
                }
            }, true, true);

        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result without data is ignored, including a cancelled gallery or chooser.
        if (data == null) return;

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // The new selection is added to the images already held rather than replacing
                    // them.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() == 0) return;
                    for (LocalMedia localMedia : selectList) {
                        // The compressed file path is used, which the gallery produces because
                        // compress(true) was set.
                        imagePathList.add(localMedia.getCompressPath());
                    }
                    // All held images are re-encoded after each pick, not only the new ones.
                    // Example: with one image held and two more chosen, the size becomes 3 and
                    // img1, img2 and img3 are all rebuilt.
                    switch (imagePathList.size()){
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
                    }
                    // Refreshes the grid, which shows the same list the paths were just added to.
                    imageRclAdapter.notifyDataSetChanged();
                    break;
            }

        }else if (resultCode == 2){
            switch (requestCode){
                case CHOOSE_TYPE:
                    // The chooser returns the ids of both category levels and the second-level
                    // name, which is shown in the category row.
                    Type = data.getStringExtra("TypeOneId");
                    ChildType = data.getStringExtra("TypeTwoId");
                    tvType.setText(data.getStringExtra("TypeTwoName"));
                    break;
            }
        }


    }
}
