/*
 * Lets a user publish a custom group-buy and then pay for it. The form holds a minimum participant
 * count, an arrival date, region rows each with a province and a head count, a description, a
 * remark and up to five photos. initData loads provinces into proList, which a bottom dialog shows
 * for the tapped region row. Picked photos go into imagePathList and are Base64-encoded into img1
 * to img5. The confirm button validates the form and turns each region row into a JSON object in
 * mJsonList; commit() then posts everything and opens PayActivity with the returned id on success.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.GetProListBean;
import com.selnolin.jiancai.bean.UserPinTuanCommitBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.order.PayActivity;
import com.selnolin.jiancai.ui.adapter.ChooseProAdapter;
import com.selnolin.jiancai.ui.adapter.ImageRclAdapter;
import com.selnolin.jiancai.utils.FileUtil;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.MPermissionUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DingZhiFaBuPinTuanActivity extends BaseActivity {     // 定制拼团

    private ImageView ivBack, ivJian, ivAdd;
    private LinearLayout llTime, rvArea;
    private TextView tvTime;
    private EditText etPinNum, etRemark, etBeizhu;
    private RecyclerView rvPic;
    private Button btnSure;

    private ChooseProAdapter chooseProAdapter;
    private List<GetProListBean.DataBean> proList;
    private Dialog chooseProDialog;
    private ImageView ivClose;
    private RecyclerView rvPro;

    /**
     * Holds one JSON object per region row. It is rebuilt from the row views on each confirm tap
     * and sent as LadderCity.
     */
    private List<JSONObject> mJsonList;

    /**
     * Validated form values. GoTime is only set by the date picker callback, so it stays empty
     * until a date is chosen.
     */
    private String MinCount = "", GoTime = "", Detile = "", remark = "";
    /**
     * Base64 strings of the chosen photos, filled in onActivityResult. Any slot not reached stays
     * empty and is still sent.
     */
    private String img1 = "", img2 = "", img3 = "", img4 = "", img5 = "";  // 照片图片
    private String proName = "";
    private int choosePos = 0;
    private Bundle bundle;
    /**
     * Read from the launching bundle's ROLE key and forwarded unchanged as the role request
     * parameter.
     */
    private String role;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dingzhi_pintuan;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        tvTime = (TextView) findViewById(R.id.tv_time);
        etPinNum = (EditText) findViewById(R.id.et_pin_num);
        rvArea = (LinearLayout) findViewById(R.id.rv_area);
        ivJian = (ImageView) findViewById(R.id.iv_jian);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        etRemark = (EditText) findViewById(R.id.et_remark);
        etBeizhu = (EditText) findViewById(R.id.et_beizhu);
        rvPic = (RecyclerView) findViewById(R.id.rv_pic);
        btnSure = (Button) findViewById(R.id.btn_sure);

        bundle = getBundle();
        role = bundle.getString("ROLE");

        changeTitle("发布拼团");

        // The first region row is added in code rather than in the layout, so rvArea starts with
        // one child. Its listener is the only row listener until iv_add re-registers listeners for
        // every row.
        View areaView = LayoutInflater.from(mContext).inflate(R.layout.item_dingzhi_choose_area, null);
        rvArea.addView(areaView);
        areaView.findViewById(R.id.ll_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("选中索引：" + (rvArea.getChildCount() - 1));
                // This first listener builds the dialog only once, for row 0. If provinces have
                // not loaded yet, it calls getPro instead and leaves the dialog null, so this tap
                // shows nothing.
                if (chooseProDialog == null) {
                    if (proList.size() > 0) {
                        initShareDialog(0);
                    } else {
                        getPro();
                    }
                }
                if (chooseProDialog != null) {
                    chooseProDialog.show();
                }
            }
        });

        // Both lists are created after the row listener is attached; the listener reads proList
        // only on a later tap.
        mJsonList = new ArrayList<>();
        proList = new ArrayList<>();

        // Shows four photo thumbnails per row. Nested scrolling is disabled so the grid scrolls
        // together with its parent.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        rvPic.setLayoutManager(manager);
        rvPic.setNestedScrollingEnabled(false);
        // The adapter holds imagePathList itself, so adding paths in onActivityResult and then
        // calling notifyDataSetChanged updates the grid.
        imageRclAdapter = new ImageRclAdapter(this, imagePathList);
        imageRclAdapter.setMaxCount(5);
        rvPic.setAdapter(imageRclAdapter);
        imageRclAdapter.setOnViewClickListener(new ImageRclAdapter.OnViewClickListener() {
            @Override
            public void onAddViewClick(View view) {
                MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionGranted() {
                        // Passes only the remaining slots to the picker. For example, with 3
                        // photos already chosen the picker allows at most 2 more, so the total
                        // stays at 5.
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
        llTime.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    private ImageRclAdapter imageRclAdapter;
    private List<String> imagePathList = new ArrayList<>();
    /**
     * Request code that ties the picker launch to the branch in onActivityResult that reads its
     * result.
     */
    private static final int REQUEST_CODE_CHOOSE = 188;
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Opens an image-only gallery in multi-select mode, with a camera entry and compression turned
     * on. The result comes back through onActivityResult with REQUEST_CODE_CHOOSE. maxCount limits
     * this one pick, not the overall total.
     */
    private void initPhotoPickerMultiple(int maxCount) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())         // 相册 媒体类型 全部传PictureMimeType.ofAll()、图片PictureMimeType.ofImage()、视频PictureMimeType.ofVideo()、音频PictureMimeType.ofAudio()
                .theme(R.style.picture_white_style)             // 主题样式
                .maxSelectNum(maxCount)                         // 最大图片选择数量
                .minSelectNum(1)                                // 最小选择数量
                .imageSpanCount(3)                              // 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)          // 多选 or 单选
                .previewImage(true)                             // 是否可预览图片
                .previewVideo(false)                            // 是否可预览视频
                .enablePreviewAudio(false)                      // 是否可播放音频
                .isCamera(true)                                 // 是否显示拍照按钮
                .isZoomAnim(false)                              // 图片列表点击 缩放效果 默认true
                .enableCrop(false)                              // 是否裁剪
                .isDragFrame(false)                             // 是否可拖动裁剪框(固定)
                .compress(true)                                 // 是否压缩
                .glideOverride(160, 160)                        // int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)                              // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(1, 1)                          // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)                       // 是否显示uCrop工具栏，默认不显示
                .isGif(false)                                   // 是否显示gif图片
                .freeStyleCropEnabled(false)                    // 裁剪框是否可拖拽
                .circleDimmedLayer(false)                       // 是否圆形裁剪
                .showCropFrame(false)                           // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)                            // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)                          // 是否开启点击声音
                .forResult(REQUEST_CODE_CHOOSE);                //结果回调onActivityResult code
    }

    @Override
    public void initData() {
        getPro();
    }

    /**
     * Posts the province action and refills proList in place. Because the adapter already shares
     * this list reference, it shows the new items after notifyDataSetChanged.
     */
    private void getPro() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "province");

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetProListBean>(mContext, true, GetProListBean.class) {
                @Override
                public void doWork(GetProListBean bean, String json) {
                    // Clearing before adding means a repeated fetch replaces the list rather than
                    // duplicating its entries.
                    proList.clear();
                    proList.addAll(bean.getData());

                    // 弹窗尚未创建时适配器为空
                    if (chooseProAdapter != null) {
                        chooseProAdapter.setData(proList);
                        chooseProAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String json, boolean isSuccess) {
                    super.onFinally(jo, json, isSuccess);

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

            case R.id.ll_time:
                initAgePicker();

                break;

            case R.id.iv_jian:
                // Keeps at least one region row on screen; otherwise the last row is removed.
                if (rvArea.getChildCount() == 1) {
                    showToast("不能再减了");
                    return;
                }

                rvArea.removeViewAt(rvArea.getChildCount() - 1);

                break;

            case R.id.iv_add:
                // New rows are appended at the end. Listeners are then re-registered for every
                // row, so each one captures its own index in pos.
                View areaAddView = LayoutInflater.from(mContext).inflate(R.layout.item_dingzhi_choose_area, null);
                rvArea.addView(areaAddView);

                for (int i = 0; i < rvArea.getChildCount(); i++) {
                    final int pos = i;
                    rvArea.getChildAt(i).findViewById(R.id.ll_pro).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e("选中索引：" + pos);
                            if (proList.size() > 0) {
                                // Unlike the first listener, this builds a fresh dialog on every
                                // tap, so item clicks write into row pos rather than row 0.
                                initShareDialog(pos);
                            } else {
                                getPro();
                            }
                            // When provinces have not loaded, this shows the dialog built earlier,
                            // if there is one, while getPro refreshes the list.
                            if (chooseProDialog != null) {
                                chooseProDialog.show();
                            }
                        }
                    });
                }

                break;

            case R.id.btn_sure:
                // The checks run in a fixed order and stop at the first failure, so the user sees
                // one toast naming the first missing field.
                MinCount = etPinNum.getText().toString().trim();
                Detile = etRemark.getText().toString().trim();
                remark = etBeizhu.getText().toString().trim();
                if (TextUtils.isEmpty(MinCount)) {
                    showToast("请输入最低参团数量");
                    return;
                }

                if (TextUtils.isEmpty(GoTime)) {
                    showToast("请选择到场时间");
                    return;
                }

                if (TextUtils.isEmpty(Detile)) {
                    showToast("请输入拼团介绍");
                    return;
                }

                if (TextUtils.isEmpty(remark)) {
                    showToast("请输入备注");
                    return;
                }

                // At least one photo is required, which means onActivityResult has set img1 before
                // any submit.
                if (imagePathList.size() <= 0) {
                    showToast("请添加照片");
                    return;
                }

                // Cleared first so that a retry after a failed row check does not keep objects
                // from the earlier attempt.
                mJsonList.clear();
                for (int i = 0; i < rvArea.getChildCount(); i++) {
                    LinearLayout areaLy = (LinearLayout) rvArea.getChildAt(i);
                    TextView tvPro = (TextView) areaLy.findViewById(R.id.tv_pro);
                    EditText etNum = (EditText) areaLy.findViewById(R.id.et_num);
                    // Every row needs both a province and a count. A blank row stops the submit
                    // with mJsonList partly filled; the next attempt clears it.
                    if (TextUtils.isEmpty(etNum.getText().toString().trim()) || TextUtils.isEmpty(tvPro.getText().toString().trim())) {
                        showToast("地区及人数请补充完整");
                        return;
                    }

                    JSONObject jo = new JSONObject();
                    try {
                        // Both values are stored as strings. For example, a row with count 10
                        // becomes an object with Count "10" and the chosen province name under
                        // City.
                        jo.put("Count", etNum.getText().toString().trim());
                        jo.put("City", tvPro.getText().toString().trim());
                        mJsonList.add(jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                commit();

                break;
        }
    }

    private void commit() {

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);

            mRequest.add("action", "Shop_Add_PT_DingZhi");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("MinCount", MinCount);
            mRequest.add("GoTime", GoTime);
            mRequest.add("Detile", Detile);
            mRequest.add("remark", remark);
            mRequest.add("role", role);
            // ArrayList.toString joins each JSONObject's JSON text with a comma and a space inside
            // brackets. For example, two rows give [{...}, {...}], which is sent as one string
            // parameter.
            mRequest.add("LadderCity", mJsonList.toString());
            // All five image slots are sent every time; unused ones are empty strings.
            mRequest.add("img1", img1);
            mRequest.add("img2", img2);
            mRequest.add("img3", img3);
            mRequest.add("img4", img4);
            mRequest.add("img5", img5);

            LogUtils.e("LadderPrice数据为：" + mJsonList.toString());

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserPinTuanCommitBean>(mContext, true, UserPinTuanCommitBean.class) {
                @Override
                public void doWork(UserPinTuanCommitBean bean, String json) {
                    showToast(bean.getMsg());

                    // Opens PayActivity with a fixed TYPE and PRICE, and passes the server's
                    // returned id as both PAY_ID and ORDER_SN. This screen then closes, so
                    // pressing back does not return to the filled form.
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "5");
                    bundle.putString("PAY_ID", bean.getData().getId());
                    bundle.putString("ORDER_SN", bean.getData().getId());
                    bundle.putString("PRICE", "1000");
                    startBundleActivity(PayActivity.class, bundle);
                    finish();
                }

                @Override
                public void onFinally(JSONObject jo, String json, boolean isSuccess) {
                    super.onFinally(jo, json, isSuccess);

                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    private void initAgePicker() {
        // 时间选择器
        Calendar startDate = Calendar.getInstance();
        // The range runs from today to the same day 30 years later. Setting only year, month and
        // day keeps the current time of day.
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR) + 30, endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));

        // The picker is built once and reused, so the start and end dates computed above take
        // effect only on the first call.
        if (agePickView == null) {
            agePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Formats the date as a four-digit year with a two-digit month and day. The
                    // result is stored in GoTime for the request and shown in tvTime.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    GoTime = formatter.format(date);
                    tvTime.setText(GoTime);

                    agePickView.dismiss();
                }
            }).setTitleText("选择最迟交货时间")//标题文字
                    .setDate(startDate)//如果不设置的话，默认是系统时间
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
                    .isDialog(true)//是否显示为对话框样式
                    .build();

            // When the picker is shown as a dialog, its container is stretched to full width with
            // no side margins, and the window slides in at the bottom.
            Dialog mDialog = agePickView.getDialog();
            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                agePickView.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
        agePickView.show();
    }

    private TimePickerView agePickView;

    /**
     * Builds a new bottom dialog that lists proList in three columns. pos is the index of the
     * region row whose tv_pro receives the tapped province, and the dialog closes after the
     * choice.
     */
    private void initShareDialog(final int pos) {
        LogUtils.e("弹窗索引：" + pos);
        chooseProDialog = new Dialog(mContext, R.style.CustomDialog);
        View inflate = View.inflate(mContext, R.layout.dialog_choose_pro, null);

        ivClose = (ImageView) inflate.findViewById(R.id.iv_close);
        rvPro = (RecyclerView) inflate.findViewById(R.id.rv_pro);

        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPro.setLayoutManager(manager);
        // The adapter is kept in a field so getPro can refresh it. It is replaced each time this
        // method runs.
        chooseProAdapter = new ChooseProAdapter(mContext, R.layout.item_choose_pro, proList);
        rvPro.setAdapter(chooseProAdapter);
        chooseProAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                LinearLayout areaLy = (LinearLayout) rvArea.getChildAt(pos);
                TextView tvPro = (TextView) areaLy.findViewById(R.id.tv_pro);
                tvPro.setText(proList.get(position).getProvince_name());
                chooseProDialog.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chooseProDialog != null) {
                    chooseProDialog.dismiss();
                }
            }
        });

        chooseProDialog.setContentView(inflate);
        // Window attributes are set after setContentView, which places the dialog at the bottom at
        // full screen width and content height.
        Window window = chooseProDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams mParams = window.getAttributes();
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(mParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns a different result code and leaves the photos and image
        // fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE:
                    selectList = PictureSelector.obtainMultipleResult(data);

                    if (selectList.size() == 0) return;

                    for (LocalMedia media : selectList) {
                        // Uses the compressed file when the picker produced one, otherwise the
                        // original path.
                        imagePathList.add(!TextUtils.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getPath());
                    }

                    // Re-encodes every slot up to the new total, including photos encoded on
                    // earlier picks. For example, with 2 photos already present and 2 newly
                    // picked, the size is 4 and img1 to img4 are all recomputed. A total above 5
                    // falls to the default case and changes no slot.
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

                        default:

                            break;
                    }

                    imageRclAdapter.notifyDataSetChanged();

                    break;

            }
        }
    }

    /**
     * String.valueOf on a File gives back its path, so this decodes the file at path into a
     * Bitmap. FileUtil then turns the Bitmap into a Base64 string, with 50 passed as its second
     * argument.
     */
    private String getImg(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(new File(path)));
        return FileUtil.Bitmap2StrByBase64(bitmap, 50);
    }

}
