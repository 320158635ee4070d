/*
 * Lets the signed-in user edit nickname, sex, birth year-month and avatar, prefilling each from
 * stored preferences and sending them together in one POST with an encoded uid. The pickers and
 * the gallery callback write into the fields sex, birthday and imagePath, and commit() reads those
 * fields when the confirm button is pressed. Any field the user did not change is therefore resent
 * with its stored value. The avatar path first asks for storage permission, then the image
 * selector returns a cropped, compressed file to onActivityResult. On a successful response the
 * new values are saved back to preferences, an Event with code 2 is posted and the screen closes.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.UpdateInfoBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.FileUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.MPermissionUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.yanzhenjie.nohttp.NoHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {

    private ImageView ivBack;
    private CircleImageView civHead;
    private ImageView ivPhoto;
    private EditText etNickName;
    private LinearLayout llSex;
    private TextView tvSex;
    private LinearLayout llAge;
    private TextView tvAge;
    private Button btnSure;
    /**
     * Compressed path of the image picked in the gallery; it stays null until a pick succeeds, and
     * commit() uploads an avatar only when it is non-empty.
     */
    private String imagePath;
    private OptionsPickerView sexPickView;
    /**
     * Picker options; the position the picker returns is used directly as an index into this list.
     */
    private ArrayList<String> sexList = new ArrayList<>();
    private TimePickerView agePickView;
    /**
     * Set only when confirm is pressed, from the trimmed text of etNickName.
     */
    private String nickName;
    /**
     * Starts from the stored preference and is overwritten by the sex picker; commit() sends
     * whatever it holds.
     */
    private String sex;
    /**
     * Starts from the stored preference and is overwritten by the date picker in "yyyy-MM" form.
     */
    private String birthday;
    /**
     * Base64 text of the picked avatar, filled only inside commit() when an image was chosen.
     */
    private String head = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        civHead = (CircleImageView) findViewById(R.id.civ_head);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        etNickName = (EditText) findViewById(R.id.et_nick_name);
        llSex = (LinearLayout) findViewById(R.id.ll_sex);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        llAge = (LinearLayout) findViewById(R.id.ll_age);
        tvAge = (TextView) findViewById(R.id.tv_age);
        btnSure = (Button) findViewById(R.id.btn_sure);

        // Insertion order matters: index 0 and index 1 are what options1 resolves to in the sex
        // picker callback.
        sexList.add("男");
        sexList.add("女");

        changeTitle("个人信息");
        // Prefill from preferences, so a first visit with nothing stored shows empty fields.
        etNickName.setText(PreferencesUtils.getString(mContext, SpParam.NICK_NAME));
        GlideUtils.loadImageViewUser(mContext, PreferencesUtils.getString(mContext, SpParam.HEAD_PIC), civHead);

        // Shown as stored; the same value is resent unless the date picker replaces it.
        birthday = PreferencesUtils.getString(mContext, SpParam.BIRTHDAY);
        tvAge.setText(birthday);

        sex = PreferencesUtils.getString(mContext, SpParam.SEX);
        tvSex.setText(sex);

        // Every clickable view routes to this activity's onClick, which dispatches on the view id.
        ivBack.setOnClickListener(this);
        civHead.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        llSex.setOnClickListener(this);
        llAge.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Trimmed first, so a nickname of only spaces counts as empty and blocks the
                // request.
                nickName = etNickName.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    showToast("请输入昵称");
                    return;
                }
                commit();
                break;
            case R.id.civ_head:
            case R.id.iv_photo:
                // Both the avatar and the camera icon take this path; the gallery opens only after
                // both storage permissions are granted, otherwise a toast asks the user to enable
                // them.
                MPermissionUtils.requestPermissionsResult(mContext, 1,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onPermissionGranted() {

                        setUserHead();
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast("请打开存储权限");
                    }
                });
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_age:
                initAgePicker();
                break;
            case R.id.ll_sex:
                initTypePicker();
                break;
        }
    }

    private void setUserHead() {
        // Opens a single-image gallery with a camera option, a fixed 1:1 circular crop and
        // compression; images under 100 KB are not compressed, and the result is delivered to
        // onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(false)// 图片列表点击 缩放效果
                .enableCrop(true)// 是否裁剪
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .cropCompressQuality(85)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);
    }

    private void commit() {
        try {
            // Seconds since the epoch; this one value feeds the key, the IV and the timestamp
            // parameter, so all three agree.
            long timestamp = new Date().getTime() / 1000; // 秒为单位
            String pinterface_key = JiaMiUtils.getkey(String.valueOf(timestamp),
                    PreferencesUtils.getString(mContext, SpParam.APPID));
            // The IV is written to a static field on JiaMiUtils, so it is shared process-wide and
            // is replaced on every commit.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp),
                    PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "W_Update_info");
            // The user id is sent encoded with the key derived from this request's timestamp and
            // APPID.
            mRequest.add("uid", DESUtil.encode2(pinterface_key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(timestamp));
            // The avatar is decoded from the picked file into a Bitmap and sent as Base64 only
            // when an image was chosen; otherwise no uhead parameter is added.
            if (!TextUtils.isEmpty(imagePath)) {
                Bitmap bm = BitmapFactory.decodeFile(imagePath);
                head = FileUtil.imgToBase64(bm);
                mRequest.add("uhead", head);
            }
            mRequest.add("uNick", nickName);
            mRequest.add("uSex", sex);
            mRequest.add("birthday", birthday);
            // APPID and APPSECRET also travel as plain headers alongside the encoded uid.
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));


            // Responses are parsed into UpdateInfoBean; doWork runs on success.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UpdateInfoBean>(mContext, true, UpdateInfoBean.class) {
                @Override
                public void doWork(UpdateInfoBean updateInfoBean, String responseStr) {
                    // Stores the values that were sent, except the avatar, which takes the URL
                    // returned by the server so later screens load the uploaded image.
                    PreferencesUtils.putString(mContext, SpParam.NICK_NAME, nickName);
                    PreferencesUtils.putString(mContext, SpParam.SEX, sex);
                    PreferencesUtils.putString(mContext, SpParam.BIRTHDAY, birthday);
                    PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, updateInfoBean.getData().getU_head());
                    // Broadcasts code 2 to event-bus subscribers before the screen closes.
                    EventBusUtil.sendEvent(new Event(2));
                    finish();
                }

                @Override
                public void onFinally(JSONObject jo, String results, boolean isSuccess) {
                    super.onFinally(jo, results, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }

    }

    @Override
    protected boolean isRegisterEventBus() {
        // Tells BaseActivity to register this activity with the event bus.
        return true;
    }

    /**
     * The sex picker is built lazily on the first tap and reused afterwards; its callback writes
     * the choice into sex and tvSex.
     */
    private void initTypePicker() {
        //条件选择器
        if (sexPickView == null) {
            sexPickView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {  //返回的分别是三个级别的选中位置
                    // Only one column is used, so options1 alone selects the entry: 0 gives the
                    // first list item, 1 the second.
                    sex = sexList.get(options1);
                    tvSex.setText(sex);
                }
            })
                    .setTitleText("选择性别")
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(16)
                    .setSubmitColor(getResources().getColor(R.color.theme))
                    .setSubCalSize(16)
                    .setCancelColor(getResources().getColor(R.color.text_999))
                    .setTextColorOut(getResources().getColor(R.color.text_999))
                    .setLineSpacingMultiplier(2.5f)//设置两横线之间的间隔倍数
                    .build();

            // The data source is attached once, right after the picker is built.
            sexPickView.setPicker(sexList);//添加数据源
        }
        sexPickView.show();
    }

    private void initAgePicker() {
        Calendar startDate = Calendar.getInstance();
        // Day 0 under the default lenient Calendar rolls back one day, so for current year Y the
        // start becomes 31 December of Y-71.
        startDate.set(startDate.get(Calendar.YEAR) - 70, Calendar.JANUARY, 0);
        Calendar defaultDate = Calendar.getInstance();
        // The initial selection rolls the same way to 31 December of the year 31 years back.
        defaultDate.set(defaultDate.get(Calendar.YEAR) - 30, Calendar.JANUARY, 0);
        Calendar endDate = Calendar.getInstance();
        // Upper bound is today, so no future birth month can be picked.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
        //时间选择器

        if (agePickView == null) {
            // Built only on the first call; later calls reuse this picker, so the range and
            // default computed above apply only to that first build.
            agePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Only year and month are stored, matching the type array that shows just the
                    // year and month columns.
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
                    birthday = sf.format(date);
                    tvAge.setText(birthday);
                    agePickView.dismiss();
                }
            })
                    .setTitleText("选择出生年月")
                    .setDate(defaultDate)
                    .setRangDate(startDate, endDate)
                    .setType(new boolean[]{true, true, false, false, false, false})
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(16)
                    .setSubmitColor(getResources().getColor(R.color.theme))
                    .setSubCalSize(16)
                    .setCancelColor(getResources().getColor(R.color.text_999))
                    .setTextColorOut(getResources().getColor(R.color.text_999))
                    .setLineSpacingMultiplier(2.5f)//设置两横线之间的间隔倍数
                    .isDialog(true)
                    .build();

            /*dialog 弹窗方式时，把选择器放到底部显示*/
            Dialog mDialog = agePickView.getDialog();
            // In dialog mode the picker is pinned to the bottom at full width with a slide
            // animation instead of being centred.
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


    // 通过生日计算年龄
    public static int getAgeFromBirthTime(Date birthTime) {
        // A null birth time gives 0.
        if (birthTime != null) {
            Calendar cal = Calendar.getInstance();

            int selectYear = cal.get(Calendar.YEAR);
            // Both months are shifted by one the same way, so the difference is unaffected.
            int selectMonth = cal.get(Calendar.MONTH) + 1;
            int selectDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            cal.setTime(birthTime);

            int yearMinus = selectYear - cal.get(Calendar.YEAR);
            int monthMinus = selectMonth - (cal.get(Calendar.MONTH) + 1);
            int dayMinus = selectDayOfMonth - cal.get(Calendar.DAY_OF_MONTH);

            // Example: 30 years apart but the birth month is two months later than the current
            // month gives monthMinus -2, so the age becomes 29; the same month with a later day
            // also subtracts one.
            int age = yearMinus; // 先大致赋值
            // A year difference of zero or less is clamped to 0 before the month and day
            // adjustment.
            if (age <= 0) {
                age = 0;
            }
            if (monthMinus < 0) {
                age = age - 1;
            } else if (monthMinus == 0) {
                if (dayMinus < 0) {
                    age = age - 1;
                }
            }
            return age;
        }
        return 0;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving imagePath unchanged.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Selection mode is single, so only the first item is read; its compressed path
                // exists because compress(true) was set.
                imagePath = selectList.get(0).getCompressPath();
                LogUtils.e("集合：" + selectList.size()+"=="+imagePath);
                GlideUtils.loadImageView(mContext, imagePath, civHead);
            }
        }
    }
}
