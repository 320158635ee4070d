/*
 * Lets the user review one order item. The item details arrive in the screen's bundle, and the
 * user gives a star count, required text and up to three photos. Photos are picked with
 * PictureSelector after storage permission is granted. Their compressed paths are collected in
 * imagePathList and encoded to Base64 strings in the fields img1 to img3. commit() posts the
 * W_PingJia action with the order id, star count, images and text. On success it shows the server
 * message, sends an Event with code 20 through EventBusUtil and closes.
 */
package com.selnolin.jiancai.ui.activity.order;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.adapter.ImageRclAdapter;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.FileUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.MPermissionUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.RatingBar;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class GoPingJiaActivity extends BaseActivity {

    private ImageView ivBack;
    private ImageView ivPic;
    private TextView tvMallName;
    private TextView tvDesc;
    private TextView tvPrice;
    private TextView tvCount;

    private RatingBar rating;
    private EditText etRemark;
    private RecyclerView rvPic;

    private Button btnSure;

    /**
     * Order id taken from the bundle's ID entry and sent as the oid parameter.
     */
    private String id;
    /**
     * Base64 strings for the first three photos in imagePathList order. They stay empty when fewer
     * photos are picked and are still sent.
     */
    private String img1 = "";
    private String img2 = "";
    private String img3 = "";
    private List<String> imagePathList = new ArrayList<>();
    private ImageRclAdapter imageRclAdapter;

    private Bundle bundle;
    /**
     * Holds only the most recent picker result and is replaced on each return.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Star count sent to the server. It stays 5 unless the rating bar reports a change.
     */
    private int count = 5;
    private String remark;

    @Override
    public int getLayoutId() {
        return R.layout.activity_go_pingjia;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        tvMallName = (TextView) findViewById(R.id.tv_mall_name);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvCount = (TextView) findViewById(R.id.tv_count);

        rating = (RatingBar) findViewById(R.id.rating);
        etRemark = (EditText) findViewById(R.id.et_remark);
        rvPic = (RecyclerView) findViewById(R.id.rv_pic);

        btnSure = (Button) findViewById(R.id.btn_sure);

        // The bundle must hold ID, PIC, MALLNAME, DESC, PRICE and COUNT. Price and count are shown
        // with "¥" and "x" prefixes.
        bundle = getBundle();
        id = bundle.getString("ID");
        GlideUtils.loadImageView(mContext, bundle.getString("PIC"), ivPic);
        tvMallName.setText(bundle.getString("MALLNAME"));
        tvDesc.setText(bundle.getString("DESC"));
        tvPrice.setText("¥" + bundle.getString("PRICE"));
        tvCount.setText("x" + bundle.getString("COUNT"));

        changeTitle("评价");

        rating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The cast truncates the rating, so 4.5 stars is sent as 4.
                count = (int) RatingCount;
            }
        });

        final GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        rvPic.setLayoutManager(manager);
        rvPic.setNestedScrollingEnabled(false);
        imageRclAdapter = new ImageRclAdapter(mContext, imagePathList);
        // The grid is four columns and the adapter is told a maximum of 5. The picker itself is
        // capped at three photos in onPermissionGranted.
        imageRclAdapter.setMaxCount(5);
        rvPic.setAdapter(imageRclAdapter);

        imageRclAdapter.setOnViewClickListener(new ImageRclAdapter.OnViewClickListener() {
            @Override
            public void onAddViewClick(View addView) {
                MPermissionUtils.requestPermissionsResult(mContext, 1,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                            @TargetApi(23)
                            @Override
                            public void onPermissionGranted() {
                                // Opens the picker only for the slots left under three. For
                                // example, with one photo already chosen it allows up to 2 more,
                                // and with three chosen nothing opens.
                                if (imagePathList.size() < 3)
                                {
                                    initPhotoPickerMultiple(3 - imagePathList.size());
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
        btnSure.setOnClickListener(this);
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

            case R.id.btn_sure:
                // Only the text is required. The rating defaults to 5 and the photos may be
                // absent.
                remark = etRemark.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    showToast("请输入评价内容");
                    return;
                }

                commit();
                break;
        }
    }

    /**
     * Builds and queues the review request from the fields set by the rating listener,
     * onActivityResult and onClick.
     */
    private void commit() {
        //根据新的请求方式创建Request对象。
        try {
            long time = new Date().getTime() / 1000;
            String tao = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            // Assigns the shared static JiaMiUtils.DESIV before DESUtil.encode2 builds the uid,
            // using the same seconds timestamp that is sent below.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("uid", DESUtil.encode2(tao, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "W_PingJia");
            mRequest.add("oid", id);
            // The star count is sent as an int, so a rating of 3.5 arrives as 3.
            mRequest.add("count", count);
            mRequest.add("img1", img1);
            mRequest.add("img2", img2);
            mRequest.add("img3", img3);
            mRequest.add("info", remark);

            LogUtils.e(id + "==" + count + "==" + remark + "==" + img1);

            //添加到请求队列。
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean response, String code) {

                    // Shows the server's message, then posts the event so other screens can react.
                    // The activity finishes last.
                    showToast(response.getMsg());
                    EventBusUtil.sendEvent(new Event<>(20));
                    finish();
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean isSuccess) {
                    super.onFinally(object, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * 多图选择
     */
    private void initPhotoPickerMultiple(int size) {
        // Opens the gallery for between 1 and size images. Compression is on, which is why
        // onActivityResult reads each item's compressed path. The result returns under code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(size)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(2)
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 ture or false
                .isZoomAnim(false)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .isDragFrame(false)        // 是否可拖动裁剪框(固定)
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验 true or false
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .cropCompressQuality(85)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result under the picker's code 188 is handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty selection returns early, leaving the list, image strings and grid
                    // untouched.
                    if (selectList.size() == 0) {
                        return;
                    }

                    // New picks are appended after the earlier ones, so list order decides which
                    // img field each photo fills.
                    for (LocalMedia localMedia : selectList) {
                        imagePathList.add(localMedia.getCompressPath());
                    }

                    // Re-encodes every photo from the list's first entry on each return. For
                    // example, one earlier photo plus two new ones gives size 3, so all three
                    // fields are recomputed. Any other size leaves the fields as they were.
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
                    }
                    imageRclAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Decodes the whole image file into a Bitmap. It then returns FileUtil's Base64 text for it,
     * built with 50 as the quality argument.
     */
    private String getImg(String imagePath) {
        String img = "";
        File file = new File(imagePath);
        Bitmap bitmap = BitmapFactory.decodeFile(file + "");
        img = FileUtil.Bitmap2StrByBase64(bitmap, 50);
        return img;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
