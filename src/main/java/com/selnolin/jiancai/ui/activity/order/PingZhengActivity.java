/*
 * Lets the user attach payment-proof images and a remark to the order whose ID arrives in the
 * launching bundle, then posts them to the server. Tapping the adapter's add tile asks for storage
 * permission and opens the image picker for the remaining slots. onActivityResult then appends the
 * compressed paths to imagePathList, which is the same list the grid adapter displays. The first
 * three paths are turned into the img1–img3 string fields, which commit sends together with a user
 * id encoded through DESUtil.encode2 under a timestamp-derived key. A successful response posts
 * Event(20) and closes the screen.
 */
package com.selnolin.jiancai.ui.activity.order;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.selnolin.jiancai.utils.MPermissionUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PingZhengActivity extends BaseActivity {

    private ImageView ivBack;
    private RecyclerView rvPic;
    private EditText etRemark;
    private Button btnSure;

    private String id;
    private String remark;
    private Bundle bundle;

    /**
     * String forms of the chosen images in pick order. An empty img1 blocks submission, while img2
     * and img3 stay empty and are sent that way when fewer images exist.
     */
    private String img1 = "";
    private String img2 = "";
    private String img3 = "";

    private ImageRclAdapter imageRclAdapter;
    /**
     * Holds compressed file paths and is handed to imageRclAdapter, so appending here and then
     * calling notifyDataSetChanged is how the grid shows new images.
     */
    private List<String> imagePathList = new ArrayList<>();
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_pingzheng;
    }

    /**
     * Answers the base class's event-bus query with true; this class itself declares no subscriber
     * methods.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvPic = (RecyclerView) findViewById(R.id.rv_head);
        etRemark = (EditText) findViewById(R.id.et_remark);
        btnSure = (Button) findViewById(R.id.btn_sure);

        bundle = getBundle();
        id = bundle.getString("ID");

        changeTitle("上传支付凭证");

        // Four tiles per row, with nested scrolling turned off so the grid moves with its parent
        // instead of scrolling on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        rvPic.setLayoutManager(gridLayoutManager);
        rvPic.setNestedScrollingEnabled(false);
        imageRclAdapter = new ImageRclAdapter(mContext, imagePathList);
        imageRclAdapter.setMaxCount(5);
        rvPic.setAdapter(imageRclAdapter);

        imageRclAdapter.setOnViewClickListener(new ImageRclAdapter.OnViewClickListener() {
            @Override
            public void onAddViewClick(View v) {
                // Both storage permissions are requested with request code 1 on every tap of the
                // add tile, and the picker opens only from the granted callback.
                MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new MPermissionUtils.OnPermissionListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onPermissionGranted() {
                                // Remaining slots are 3 minus the images held. With 1 already
                                // chosen the picker allows 2 more, and at 3 nothing opens, so this
                                // path never grows the list past 3.
                                if (imagePathList.size() < 3)
                                    initPhotoPickerMultiple(3 - imagePathList.size());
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                // The remark is captured even when the check below fails, and it may be empty;
                // only img1 is required.
                remark = etRemark.getText().toString().trim();
                if (TextUtils.isEmpty(img1)) {
                    showToast("请上传凭证图片");
                    break;
                }
                commit();
                break;
        }
    }

    private void commit() {
        try {
            // Seconds since the epoch, so a clock reading of 1,700,000,000,500 ms gives
            // 1,700,000,000. The same value feeds the key, the IV and the timestamp field, so all
            // three come from one reading.
            long timestamp = new Date().getTime() / 1000;
            String mykey = JiaMiUtils.getkey(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            // The IV is stored on a static field of JiaMiUtils instead of being passed along, and
            // it is set before encode2 runs on the user id.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Order_BuKuan");
            mRequest.add("uid", DESUtil.encode2(mykey, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("oid", id);
            // price is always sent empty and PayWay is fixed at "2". oid is the bundle's order ID
            // and is sent as it is, unlike uid.
            mRequest.add("price", "");
            mRequest.add("img1", img1);
            mRequest.add("img2", img2);
            mRequest.add("img3", img3);
            mRequest.add("PayWay", "2");
            mRequest.add("desc", remark);
            mRequest.add("timestamp", String.valueOf(timestamp));
            // APPID and APPSECRET are read from preferences again here and sent as plain headers,
            // in addition to their use in deriving the key and IV.
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            // The response is parsed into EmptyBean. On success the server message is toasted,
            // Event(20) is broadcast to other listeners, and this screen finishes.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean response, String flag) {
                    showToast(response.getMsg());
                    EventBusUtil.sendEvent(new Event(20));
                    finish();
                }

                @Override
                public void onFinally(JSONObject jo, String flag, boolean isSuccess) {
                    super.onFinally(jo, flag, isSuccess);
                }

            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Opens the library gallery for images only, allowing between 1 and maxCount picks with
     * compression on; results come back to onActivityResult under request code 188.
     */
    private void initPhotoPickerMultiple(int maxCount) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())                        //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)                            //主题样式
                .maxSelectNum(maxCount)                                        //最大图片选择数量
                .minSelectNum(1)                                               //最小选择数量
                .imageSpanCount(3)                                             //每行显示个数
                .selectionMode(2)                                              //多选or单选PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)                                            //是否可预览图片
                .previewVideo(false)                                           //是否可预览视频
                .enablePreviewAudio(false)                                     //是否可播放音频
                .isCamera(true)                                                //是否显示拍照按钮
                .isZoomAnim(false)                                             //图片列表点击缩放效果
                .enableCrop(false)                                             //是否裁剪
                .isDragFrame(false)                                            //是否可拖动裁剪框(固定)
                .compress(true)                                                //是否压缩
                .glideOverride(160, 160)                                       //显示大小 想要的减少内存使用,适当调整宽高
                .previewEggs(true)                                            //预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(1, 1)                                         //裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)                                      //是否隐藏uCrop工具栏
                .isGif(false)                                                  //是否显示gif图片
                .freeStyleCropEnabled(false)                                   //裁剪框是否可拖拽
                .circleDimmedLayer(false)                                      //是否圆形裁剪
                .showCropFrame(false)                                          //是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)                                           //是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)                                         //是否开启点击声音
                .cropCompressQuality(85)                                      //裁剪压缩质量
                .minimumCompressSize(100)                                      //小于100kb的图片不压缩
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as backing out of the picker, leaves the list and
        // the img fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Replaces selectList with this round's picks only, and an empty result exits
                    // before the list or the adapter is touched.
                    selectList = PictureSelector.obtainMultipleResult(data);    // 图片选择结果回调
                    if (selectList.size() == 0) break;

                    for (LocalMedia file : selectList) {
                        // Compressed paths are taken because compress(true) was set on the picker,
                        // and new picks are appended after the earlier ones.
                        imagePathList.add(file.getCompressPath());
                    }

                    // Re-encodes from the whole list, not just the new picks. With 1 image held
                    // and 2 picked, the size becomes 3 and all three fields are rebuilt, img1
                    // included.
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
     * Decodes the file at path into a bitmap and returns what FileUtil.Bitmap2StrByBase64 gives
     * for it with the argument 50. String.valueOf(file) hands the same path string back to the
     * decoder.
     */
    private String getImg(String path) {
        File file = new File(path);
        Bitmap mBitmap = BitmapFactory.decodeFile(String.valueOf(file));
        return FileUtil.Bitmap2StrByBase64(mBitmap, 50);
    }
}
