/*
 * Collects a trimmed text entry and up to three gallery images, turns each chosen image into a
 * Base64 string, and posts them with the action "AddGongYing". Tapping the grid's add cell first
 * asks for storage permissions and, once they are granted, opens a multi-select picker. The
 * picker's result appends paths to a list that the grid adapter shares, then refills the img1–img3
 * slots. The submit button checks the text, then commit builds a signed POST; on success it sends
 * an event and closes the screen.
 */
package com.selnolin.jiancai.ui.activity.home;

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
import com.luck.picture.lib.config.PictureConfig;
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
import com.selnolin.jiancai.nohttp.ToastUtil;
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

public class FaBuActivity extends BaseActivity {

    private ImageView ivBack;
    private EditText etInfo;
    private RecyclerView rvInfo;
    private Button btnSure;
    private ImageRclAdapter imageRclAdapter;
    /**
     * The adapter receives this same list instance, so appending paths here and then calling
     * notifyDataSetChanged is all it takes to refresh the grid.
     */
    private List<String> imagePathList = new ArrayList<>();
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * These three slots hold the Base64 image strings that commit sends. A slot with no image is
     * sent as an empty string.
     */
    private String img1 = "";
    private String img2 = "";
    private String img3 = "";

    private String info = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_fabu;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        etInfo = (EditText) findViewById(R.id.et_info);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        btnSure = (Button) findViewById(R.id.btn_sure);

        changeTitle("发布信息");

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rvInfo.setLayoutManager(gridLayoutManager);
        rvInfo.setNestedScrollingEnabled(false);
        imageRclAdapter = new ImageRclAdapter(this, imagePathList);
        // This cap matches the 3 used in the permission callback and in the picker's max count.
        imageRclAdapter.setMaxCount(3);
        rvInfo.setAdapter(imageRclAdapter);
        imageRclAdapter.setOnViewClickListener(new ImageRclAdapter.OnViewClickListener() {
            @Override
            public void onAddViewClick(View v) {
                // The picker only opens after both storage permissions are granted. A denial only
                // shows a toast.
                MPermissionUtils.requestPermissionsResult(FaBuActivity.this.mContext, 1,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.M)
                            public void onPermissionGranted() {
                                // Once three paths are held, the picker is not opened at all.
                                if (imagePathList.size()<3){
                                    // The 3 is a total, not a per-pick count:
                                    // initPhotoPickerMultiple subtracts the paths already held, so
                                    // with one image present the picker allows two more.
                                    initPhotoPickerMultiple(3);
                                }else {
                                    ToastUtil.showToast(mContext,"Only 3 pictures can be added at most");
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
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initData() {

    }


    //打开多个图片选择
    private void initPhotoPickerMultiple(int max) {
        // The 188 passed to forResult must match the case in onActivityResult, or the picked
        // images are never read.
        PictureSelector.create(FaBuActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)
                .maxSelectNum(max-imagePathList.size())// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)//是否可以预览照片
                .previewVideo(true)//是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)
                .isZoomAnim(false)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// glide 加载宽高
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(5, 3)
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .forResult(188);
    }

    //图片选择返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no Intent, leaves the list and the slots
        // unchanged.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() != 0) {
                        // 取原图path
                        for (LocalMedia localMedia : selectList) {
                            imagePathList.add(localMedia.getPath());
                        }

                        // The switch uses the total path count, not the size of this pick, so
                        // every filled slot is re-encoded. For example, one earlier image plus two
                        // new ones gives size 3, and img1 through img3 are all rebuilt. A count
                        // outside 1–3 matches no case and leaves the slots as they were.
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
                    }
                    break;
            }
        }
    }

    /**
     * Decodes the file at the path into a Bitmap and hands it to FileUtil.Bitmap2StrByBase64
     * together with the value 50, returning that method's string.
     */
    private String getImg(String imagePath) {
        File imgFile = new File(imagePath);
        Bitmap myBitmap = BitmapFactory.decodeFile(String.valueOf(imgFile));
        return FileUtil.Bitmap2StrByBase64(myBitmap, 50);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Because the text is trimmed, input made only of whitespace counts as empty and
                // the request is not sent. The trimmed text is kept in info for commit to read.
                info = etInfo.getText().toString().trim();
                if (TextUtils.isEmpty(info)) {
                    showToast("请输入发布信息内容");
                } else {
                    commit();
                }

                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void commit() {
        try {
            Date date = new Date();
            // The timestamp is in whole seconds. The same value feeds the key, the IV and the
            // timestamp field, so all three agree for this request.
            long time = date.getTime() / 1000;
            // The key comes from the timestamp and the stored APPID. It is used only to encode the
            // uid below.
            String key = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            // This sets a static field on JiaMiUtils, derived from the timestamp and the stored
            // APPSECRET. It is assigned before the uid is encoded.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("action", "AddGongYing");
            // The stored user id is never sent as plain text: DESUtil.encode2 encodes it with the
            // per-request key.
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("info", info);
            mRequest.add("type", "0");
            mRequest.add("img1", img1);
            mRequest.add("img2", img2);
            mRequest.add("img3", img3);
            // 添加到请求队列
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    showToast(data.getMsg());
                    EventBusUtil.sendEvent(new Event<Integer>(9));
                    finish();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSuccess) {
                    super.onFinally(obj, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }


}
