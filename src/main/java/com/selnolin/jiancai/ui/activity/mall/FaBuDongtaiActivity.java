/*
 * Lets the user compose and publish a post made of a category, text, a province/city/county region
 * and either up to six images or one video. initData loads the category list and the region tree
 * from the server; clicks open a category dialog, a three-level region picker and media pickers
 * whose results come back through onActivityResult. Those results set the shared mode flag isImgs
 * along with imagePathList, videoPath and the cover fields. On publish, onClick validates these
 * fields, compresses videos larger than 6 MiB, and then httpFabuDouhuo base64-encodes the media
 * and sends everything in one request.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.guoxiaoxing.phoenix.compress.video.VideoCompressor;
import com.guoxiaoxing.phoenix.compress.video.format.MediaFormatStrategyPresets;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GetAllAreaBean;
import com.selnolin.jiancai.bean.MallQuanTypeBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.nohttp.ToastUtil;
import com.selnolin.jiancai.ui.adapter.ChoosePostTypeAdapter;
import com.selnolin.jiancai.ui.adapter.ImageRclAdapter;
import com.selnolin.jiancai.ui.dialog.SelectPhotoDialog;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.FileSizeUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.MPermissionUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.utils.SoftKeyboardUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;
import com.zhaoss.weixinrecorded.util.FileUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FaBuDongtaiActivity extends BaseActivity {

    private final static String TAG = FaBuDongtaiActivity.class.getSimpleName();

    private ImageView ivBack;
    private LinearLayout llType, llArea;
    private TextView tvType, tvArea;
    private EditText etContent;
    private RecyclerView rclImages;
    private RelativeLayout rlVideo;
    private ImageView ivVideoFengmian;
    private TextView tvVideoComplete;
    private ImageView ivVideoDelete;
    private Button btnSure;

    /**
     * Image paths shown by imageRclAdapter, which holds this same list, so every change here must
     * be followed by notifyDataSetChanged. In image mode these are the files encoded for upload.
     */
    private List<String> imagePathList = new ArrayList<>();
    private ImageRclAdapter imageRclAdapter;
    /**
     * Mode flag: "0" means image post and "1" means video post. It picks the validation and
     * encoding branches and is sent to the server unchanged.
     */
    private String isImgs = "0";

    /**
     * Id of the chosen category as a string, set by the category dialog; publishing is refused
     * while it is empty.
     */
    private String Type;
    private Dialog chooseTypeDialog;
    /**
     * Filled by initHttpPostType; the category dialog's adapter is built over this same list
     * instance.
     */
    private List<MallQuanTypeBean.DataBean> mallQuanTypeBeanList = new ArrayList<>();
    private String info;
    /**
     * Path of the picked or recorded video before any compression; compressPath holds the file
     * actually uploaded.
     */
    private String videoPath;
    /**
     * Path of the saved cover image. It is used for display and for the emptiness checks, while
     * the uploaded cover is encoded from VideoFengmianBitmap.
     */
    private String VideoFengmian;
    private Bitmap VideoFengmianBitmap;

    /**
     * Built on the first initCityPick call and reused afterwards.
     */
    private OptionsPickerView popSelectCity;
    /**
     * Region names set by the picker; all three must be non-empty to publish.
     */
    private String sheng;
    private String city;
    private String xian;

    /**
     * The string lists feed the picker wheels, and the bean lists below mirror them index for
     * index, so a picker position can be looked up in either.
     */
    private List<String> options1StrItems = new ArrayList<>();  //一级
    private List<List<String>> options2StrItems = new ArrayList<>();  //二级
    private List<List<List<String>>> options3StrItems = new ArrayList<>();  //三级
    private List<GetAllAreaBean.DataBean> options1Items = new ArrayList<>();  //省
    private List<List<GetAllAreaBean.DataBean.CitysBean>> options2Items = new ArrayList<>();  //市
    private List<List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>>> options3Items = new ArrayList<>();  //县、区

    @Override
    public int getLayoutId() {
        return R.layout.activity_fabu_dongtai;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llType = (LinearLayout) findViewById(R.id.ll_type);
        tvType = (TextView) findViewById(R.id.tv_type);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        tvArea = (TextView) findViewById(R.id.tv_area);
        etContent = (EditText) findViewById(R.id.et_content);
        rclImages = (RecyclerView) findViewById(R.id.rcl_images);
        rlVideo = (RelativeLayout) findViewById(R.id.rl_video);
        ivVideoFengmian = (ImageView) findViewById(R.id.iv_video_fengmian);
        tvVideoComplete = (TextView) findViewById(R.id.tv_video_complete);
        ivVideoDelete = (ImageView) findViewById(R.id.iv_video_delete);
        btnSure = (Button) findViewById(R.id.btn_sure);

        changeTitle("发布");

        // The activity itself handles every click, and onClick dispatches on the view id.
        ivBack.setOnClickListener(this);
        llType.setOnClickListener(this);
        llArea.setOnClickListener(this);
        rlVideo.setOnClickListener(this);
        ivVideoDelete.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Opts in to EventBus so onEventBusCome receives the region-picker event.
        return true;
    }

    @Override
    public void initData() {
        // Both requests are asynchronous, so the category list and the region lists stay empty
        // until their responses arrive.
        initHttpPostType();
        initRclImages();
        getAddress();  //获取所有地区
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:    //返回
                finish();
                break;
            case R.id.ll_type:    //分类
                initTypePicker();
                break;
            case R.id.ll_area:    //地区
                // Hides the keyboard so it does not cover the picker that opens later.
                if (SoftKeyboardUtils.isSoftShowing(mContext)) {
                    SoftKeyboardUtils.hideSoftKeyboard(mContext);
                }

                // The region picker is not opened here; initCityPick runs from onEventBusCome when
                // an event with code 27 arrives.
                checkLocationServiceOpen();    //检查定位服务
                break;
            case R.id.iv_video_delete:   //删除视频
                // Clears the cover and the image list and swaps the video box for the image list.
                // isImgs and videoPath keep their values, so a publish after this stops at the
                // empty-cover check until new media is chosen.
                VideoFengmian = "";
                imagePathList.clear();
                imageRclAdapter.notifyDataSetChanged();
                rlVideo.setVisibility(View.GONE);
                rclImages.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_sure:   //发布
                info = etContent.getText().toString();
                // Checks run in order (category, content, region, then media); the first one that
                // fails shows its toast and nothing is sent.
                if (TextUtils.isEmpty(Type)) {
                    ToastUtil.showToast(mContext, "请选择分类");
                } else if (TextUtils.isEmpty(info)) {
                    ToastUtil.showToast(mContext, "请输入内容");
                } else if (TextUtils.isEmpty(sheng) || TextUtils.isEmpty(city) || TextUtils.isEmpty(xian)) {
                    showToast("请选择地区");
                } else if (isImgs.equals("0") && imagePathList.size() <= 0) {
                    ToastUtil.showToast(mContext, "请添加图片或视频");
                } else if (isImgs.equals("1") && TextUtils.isEmpty(videoPath)) {
                    ToastUtil.showToast(mContext, "请添加图片或视频");
                } else if (isImgs.equals("1") && TextUtils.isEmpty(VideoFengmian)) {
                    ToastUtil.showToast(mContext, "视频封面不能为空");
                } else {
                    if (isImgs.equals("1")) {
                        File videoPathFile = new File(videoPath);
                        long videoPathfileZize = videoPathFile.length();
                        Log.e(TAG, "videoPathfileZize: " + videoPathfileZize + "---6291456");
                        // The threshold is 6 × 1024 × 1024 = 6,291,456 bytes. A 5,000,000-byte
                        // video skips compression, while an 8,000,000-byte one is transcoded first
                        // and published from the compressor callback.
                        if (videoPathfileZize > (1024 * 1024 * 6)) {  //6M
                            silicompressorVideo(videoPath);
                        } else {
                            // compressPath has to be set before httpFabuDouhuo, because that
                            // method encodes compressPath rather than videoPath.
                            compressPath = videoPath;
                            httpFabuDouhuo();
                        }
                    } else {
                        httpFabuDouhuo();
                    }
                }
                break;
        }
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);

        // For code 27 the picker opens at once if region data is loaded. Otherwise the data is
        // fetched again, and the user must trigger the event again once it arrives.
        switch (event.getCode()) {
            case 27:
                if (options1StrItems.size() < 1) {  //地区数据未加载时重新获取
                    getAddress();
                } else {
                    initCityPick();
                }
                break;
        }
    }

    /**
     * 地区
     */
    private void initCityPick() {
        // Preselects the province whose name is contained in the inherited locationProvince. The
        // loop keeps the last match, so the index stays 0 when nothing matches. For example, "广东省"
        // contains "广东" and selects that row.
        int selectOptionsIndex = 0;
        if (!TextUtils.isEmpty(locationProvince)) {
            for (int tt = 0; tt < options1StrItems.size(); tt++) {
                if (locationProvince.contains(options1StrItems.get(tt))) {
                    selectOptionsIndex = tt;
                }
            }
        }
        Log.e(TAG, "selectOptionsIndex: " + selectOptionsIndex);

        // The builder options, the initial selection and the wheel data are applied only on the
        // first call, so later calls show the same picker with the lists as they were then.
        if (popSelectCity == null) {
            popSelectCity = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    sheng = options1Items.get(options1).getShengname();
                    city = options2Items.get(options1).get(options2).getCityname();
                    xian = options3Items.get(options1).get(options2).get(options3).getXianname();

                    tvArea.setText(sheng + city + xian);
                    tvArea.setTextColor(mContext.getResources().getColor(R.color.text_333));
                }
            })
                    .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                            TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                            WheelView options3Wheel = (WheelView) v.findViewById(R.id.options3);
                            // Makes the third wheel visible, because the region has three levels.
                            options3Wheel.setVisibility(View.VISIBLE);

                            tvFinish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData fires onOptionsSelect with the current positions;
                                    // dismiss alone would close the picker without saving the
                                    // selection.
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
                    .setLineSpacingMultiplier(3)
                    .setTextColorCenter(Color.parseColor("#666666"))
                    .setContentTextSize(14)
                    .setSelectOptions(selectOptionsIndex, 0, 0)
                    .isDialog(false)
                    .build();

            popSelectCity.setPicker(options1StrItems, options2StrItems, options3StrItems);
        }
        popSelectCity.show();
    }

    /**
     * The file that httpFabuDouhuo encodes in video mode: the original video, the transcoded
     * output, or the original again when transcoding fails.
     */
    private String compressPath;
    /**
     * Used only to log when compression starts and ends.
     */
    private long startTime, endTime;

    /**
     * 视频压缩
     */
    private void silicompressorVideo(String videoPath) {
        // Shows progress, creates a temp .mp4 under DCIM/phoenix, and starts an asynchronous 720p
        // transcode. The listener publishes the compressed file on completion, publishes the
        // original on failure, and publishes nothing on cancel.
        showCustomProgress("视频编辑中...");

        startTime = System.currentTimeMillis();
        Log.i(TAG, "压缩前大小 = " + FileUtil.getFileSize(videoPath));
        setTime(startTime, "开始时间");

        final File outputVideoFile;
        try {
            File tempDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM), "phoenix");
            // The mkdir result is ignored; if the folder cannot be made, createTempFile throws and
            // the method returns after the toast without publishing.
            tempDir.mkdir();
            outputVideoFile = File.createTempFile("compress", ".mp4", tempDir);
        } catch (IOException e) {
            Toast.makeText(mContext, "Failed to create temporary file.", Toast.LENGTH_LONG).show();
            return;
        }

        VideoCompressor.Listener listener = new VideoCompressor.Listener() {
            @Override
            public void onTranscodeProgress(double progress) {
                // Progress arrives as a fraction. The "#" pattern rounds it to a whole percent, so
                // 0.456 becomes "46".
                String showP = new DecimalFormat("#").format(progress * 100);
                setCustomProgressMsg("视频编辑中" + showP + "%");
            }

            @Override
            public void onTranscodeCompleted() {
                // The output path must be stored before httpFabuDouhuo, which reads compressPath.
                compressPath = outputVideoFile.getAbsolutePath();

                hideCustomProgress();

                endTime = System.currentTimeMillis();
                setTime(endTime, "结束时间");

                Log.i(TAG, "压缩后大小 = " + FileUtil.getFileSize(compressPath));

                httpFabuDouhuo();
            }

            @Override
            public void onTranscodeCanceled() {
                hideCustomProgress();

                endTime = System.currentTimeMillis();
                setTime(endTime, "取消时间");

                Toast.makeText(getApplicationContext(), "视频编辑取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTranscodeFailed(Exception exception) {
                hideCustomProgress();

                endTime = System.currentTimeMillis();
                setTime(endTime, "失败时间");

                Toast.makeText(getApplicationContext(), "视频上传中，请稍后", Toast.LENGTH_SHORT).show();

                // Falls back to the uncompressed original, so a failed transcode still publishes.
                compressPath = FaBuDongtaiActivity.this.videoPath;
                httpFabuDouhuo();
            }
        };

        try {
            // An IOException thrown when starting the transcode is only printed, and no publish
            // follows.
            VideoCompressor.with()
                    .asyncTranscodeVideo(videoPath, outputVideoFile.getAbsolutePath(),
                            MediaFormatStrategyPresets.createAndroid720pStrategy(), listener);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a millisecond timestamp and logs it with the given label.
     */
    private void setTime(Long time, String positon) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        Log.i(TAG, positon + " = " + simpleDateFormat.format(date));
    }

    /**
     * Sets up a horizontal image strip capped at 6 by the adapter. The adapter's add tile asks for
     * storage permission and then offers gallery, photo or video capture.
     */
    public void initRclImages() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rclImages.setLayoutManager(linearLayoutManager);
        rclImages.setNestedScrollingEnabled(false);
        imageRclAdapter = new ImageRclAdapter(this, imagePathList);
        imageRclAdapter.setMaxCount(6);
        rclImages.setAdapter(imageRclAdapter);

        imageRclAdapter.setOnViewClickListener(new ImageRclAdapter.OnViewClickListener() {
            @Override
            public void onAddViewClick(View v) {

                //文件读取权限
                MPermissionUtils.requestPermissionsResult(mContext, 1,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new MPermissionUtils.OnPermissionListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onPermissionGranted() {
                                SelectPhotoDialog selectPhotoDialog = new SelectPhotoDialog(mContext,
                                        new SelectPhotoDialog.DialogCallback() {
                                            @Override
                                            public void onClickXiangce() {
                                                // The gallery limit is 6 minus the images already
                                                // held; with 2 images, up to 4 more can be picked.
                                                // Once images exist, only images are offered.
                                                if (imagePathList.size() > 0) {
                                                    initPhotoPickerMultiple(6 - imagePathList.size(), PictureMimeType.ofImage());
                                                } else {
                                                    initPhotoPickerMultiple(6 - imagePathList.size(), PictureMimeType.ofImage() & PictureMimeType.ofVideo());
                                                }
                                            }

                                            @Override
                                            public void onClickPaiZhao() {
                                                // true records a photo and false records a video;
                                                // both return to onActivityResult with request code
                                                // 1.
                                                paizhao(true);
                                            }

                                            @Override
                                            public void onClickPaiShipn() {
                                                paizhao(false);
                                            }
                                        });
                                selectPhotoDialog.showDialog();
                            }

                            @Override
                            public void onPermissionDenied() {
                                FaBuDongtaiActivity.this.showToast("请打开存储权限");
                            }
                        });


            }
        });
    }

    /**
     * 拍照或拍视频
     * true拍照，false拍视频
     */
    private void paizhao(final boolean isPaizhao) {

        // Asks for camera, microphone and storage access. When granted it opens the recorder; when
        // a permission is permanently denied it opens the system settings page instead.
        AndPermission.with(mContext)
                .runtime()
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Intent intent = new Intent(mContext, RecordedActivity.class);
                        // Tells the recorder whether to capture a photo or a video; it reports
                        // which one it produced through "result_data_type".
                        intent.putExtra("isPaizhaoCan", isPaizhao);
                        startActivityForResult(intent, 1);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            AndPermission.permissionSetting(mContext).execute();
                        }
                    }
                })
                .start();
    }

    /**
     * Opens the multi-select gallery. Results come back under CHOOSE_REQUEST, and because
     * compress(true) is set, onActivityResult reads getCompressPath for images.
     */
    private void initPhotoPickerMultiple(int maxSelectNum, int mimeType) {
        PictureSelector.create(this)
                .openGallery(mimeType)
                .theme(R.style.picture_white_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(false)  //不可拍照
                .isZoomAnim(false)
                .enableCrop(false)
                .compress(true)
                .glideOverride(160, 160)
                .previewEggs(true)
                .withAspectRatio(5, 3)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .recordVideoSecond(10)
                .cropCompressQuality(85)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Builds the bottom category dialog only once, as a 3-column grid over mallQuanTypeBeanList;
     * later calls just show it again.
     */
    private void initTypePicker() {
        if (chooseTypeDialog == null) {
            chooseTypeDialog = new Dialog(mContext, R.style.CustomDialog);
            View contentView = View.inflate(mContext, R.layout.dialog_choose_post_type, null);
            chooseTypeDialog.setContentView(contentView);
            Window dialogWindow = chooseTypeDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);   //此处可以设置dialog显示的位置
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);

            ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
            RecyclerView rvPro = (RecyclerView) contentView.findViewById(R.id.rv_pro);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvPro.setLayoutManager(gridLayoutManager);
            ChoosePostTypeAdapter choosePostTypeAdapter = new ChoosePostTypeAdapter(mContext, R.layout.item_choose_pro, mallQuanTypeBeanList);
            rvPro.setAdapter(choosePostTypeAdapter);

            choosePostTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Stores the category id as a string for the request and shows its name.
                    Type = mallQuanTypeBeanList.get(position).getId() + "";
                    tvType.setText(mallQuanTypeBeanList.get(position).getName());
                    chooseTypeDialog.dismiss();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooseTypeDialog != null) {
                        chooseTypeDialog.dismiss();
                    }
                }
            });
        }

        chooseTypeDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns before any checks when no intent comes back, which covers most cancelled
        // pickers.
        if (data == null) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 comes from paizhao's recorder.
            if (requestCode == 1) {  //拍照或视频返回
                // A missing type extra defaults to 1 and is handled as a video.
                int type = data.getIntExtra("result_data_type", 1); //1视频 2图片

                // A post holds either images or one video, so choosing a video switches to video
                // mode and clears the image list.
                if (type == 1) {       // 1视频返回
                    isImgs = "1";
                    videoPath = data.getStringExtra("intent_path");
                    Log.e(TAG, "onActivityResult: " + videoPath);

                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(videoPath);
                    // The time is given in microseconds; the nearest sync frame to 1 µs, which is
                    // practically the first frame, becomes the cover.
                    Bitmap bitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    VideoFengmianBitmap = bitmap;
                    // The cover is written as a timestamp-named JPEG in the external storage root;
                    // the bitmap is kept as well because httpFabuDouhuo encodes the bitmap, not
                    // the file.
                    VideoFengmian = com.selnolin.jiancai.utils.FileUtil.saveImage(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(),
                            System.currentTimeMillis() + ".jpg");
                    GlideUtils.loadImageView(mContext, VideoFengmian, ivVideoFengmian);
                    rlVideo.setVisibility(View.VISIBLE);

                    rclImages.setVisibility(View.GONE);
                    imagePathList.clear();
                    imageRclAdapter.notifyDataSetChanged();

                } else if (type == 2) {  // 2图片返回
                    isImgs = "0";
                    String imagePath = data.getStringExtra("intent_path");
                    imagePathList.add(imagePath);
                    imageRclAdapter.notifyDataSetChanged();

                    rlVideo.setVisibility(View.GONE);
                    videoPath = "";
                    VideoFengmian = "";
                }

            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {  //选择图片或视频
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.size() <= 0) {
                    return;
                }

                // The first item's type decides the mode for the whole selection.
                if (selectList.get(0).getPictureType().startsWith("image")) {
                    isImgs = "0";
                    rlVideo.setVisibility(View.GONE);

                    // The check looks only at existing images; the whole selection is then added.
                    // For example, 2 existing plus 4 picked gives 6, while 3 existing rejects any
                    // addition.
                    if (imagePathList.size() < 3) {
                        for (LocalMedia localMedia : selectList) {
                            Log.i("图片-----》", FileSizeUtil.getAutoFileOrFilesSize(localMedia.getCompressPath()));
                            String imagePath = localMedia.getCompressPath();
                            imagePathList.add(imagePath);
                        }
                    } else {
                        ToastUtil.showToast(mContext, "最多只能添加3张图片");
                    }

                    imageRclAdapter.notifyDataSetChanged();

                    rlVideo.setVisibility(View.GONE);
                    videoPath = "";
                    VideoFengmian = "";
                } else if (selectList.get(0).getPictureType().startsWith("video")) {
                    rclImages.setVisibility(View.GONE);
                    imagePathList.clear();
                    imageRclAdapter.notifyDataSetChanged();

                    isImgs = "1";
                    rlVideo.setVisibility(View.VISIBLE);

                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    videoPath = images.get(0).getPath();

                    // The cover is extracted off the UI thread. Until onPostExecute runs,
                    // VideoFengmian keeps its previous value, and an empty one blocks publishing.
                    MyTask myTask = new MyTask(videoPath);  //获取视频第一帧
                    myTask.execute();
                }
            }
        }
    }

    /**
     * Shared between MyTask's callbacks: it is created and given its data source in onPreExecute
     * on the UI thread, then read in doInBackground.
     */
    MediaMetadataRetriever mmr;

    /**
     * Extracts a video frame in the background and saves it as the cover. The path comes from the
     * constructor, and execute's params are ignored.
     */
    public class MyTask extends AsyncTask<String, Integer, Bitmap> {
        String path;

        public MyTask(String path) {
            super();
            this.path = path;
        }

        /**
         * 主要是完成耗时操作
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            // With no time argument, the retriever chooses which frame to return.
            return mmr.getFrameAtTime();
        }

        /**
         * 这里的Integer参数对应AsyncTask中的第二个参数
         * 在doInBackground方法当中，每次调用publishProgress方法都会触发onProgressUpdate执行
         * onProgressUpdate是在UI线程中执行
         */
        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用
         * 后台的计算结果将通过该方法传递到UI线程，并且在界面上展示给用户
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Saves the frame as a PNG in the external storage root. The path serves display and
            // the emptiness checks, and the bitmap is what gets uploaded.
            VideoFengmian = com.selnolin.jiancai.utils.FileUtil.saveImage(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(),
                    System.currentTimeMillis() + ".png");
            VideoFengmianBitmap = bitmap;
            GlideUtils.loadImageView(mContext, VideoFengmian, ivVideoFengmian);
        }

        @Override
        protected void onCancelled() {

        }

        @Override
        protected void onPreExecute() {
            // Setting the data source here means the file is opened on the UI thread before the
            // background work starts.
            mmr = new MediaMetadataRetriever();
            File file = new File(path);
            mmr.setDataSource(file.getAbsolutePath());
        }
    }

    /**
     * 获取所有地区
     */
    private void getAddress() {
        // Fetches the region tree with action "Ssx" and, on code "1", flattens it into the six
        // parallel lists used by the picker.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Ssx");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAllAreaBean>(mContext, true, GetAllAreaBean.class) {
                @Override
                public void doWork(GetAllAreaBean response, String code) {
                    try {
                        if (TextUtils.equals("1", code)) {
                            // Only options1Items is cleared. The other five lists are only
                            // appended to, and the code 27 handler calls this method only while
                            // options1StrItems is empty.
                            if (options1Items.size() > 0) {
                                options1Items.clear();
                            }
                            options1Items.addAll(response.getData());

                            // For a province with 2 cities of 3 counties each, options2StrItems
                            // gets one list of 2 names for it, and options3StrItems gets one list
                            // holding 2 lists of 3 names.
                            for (int i = 0; i < options1Items.size(); i++) {    //省级循环
                                options1StrItems.add(options1Items.get(i).getShengname());

                                List<String> options2StrItemsOne = new ArrayList<>();  //市
                                List<List<String>> options3StrItemsOne = new ArrayList<>();  //县、区
                                List<GetAllAreaBean.DataBean.CitysBean> cityBeansOne = new ArrayList<>();
                                List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>> xianBeansOne = new ArrayList<>();

                                for (int j = 0; j < options1Items.get(i).getCitys().size(); j++) {  //市级循环
                                    cityBeansOne.add(options1Items.get(i).getCitys().get(j));
                                    options2StrItemsOne.add(options1Items.get(i).getCitys().get(j).getCityname());

                                    List<GetAllAreaBean.DataBean.CitysBean.XianBean> xianBeansTwo = new ArrayList<>();
                                    List<String> options3StrItemsTwo = new ArrayList<>();

                                    for (int k = 0; k < options1Items.get(i).getCitys().get(j).getXian().size(); k++) {  //县、区级循环
                                        xianBeansTwo.add(options1Items.get(i).getCitys().get(j).getXian().get(k));
                                        options3StrItemsTwo.add(options1Items.get(i).getCitys().get(j).getXian().get(k).getXianname());
                                    }

                                    // Inner lists are added in loop order, so indexes [i][j][k]
                                    // match across the string lists and the bean lists.
                                    xianBeansOne.add(xianBeansTwo);
                                    options3StrItemsOne.add(options3StrItemsTwo);
                                }

                                options2Items.add(cityBeansOne);
                                options2StrItems.add(options2StrItemsOne);
                                options3Items.add(xianBeansOne);
                                options3StrItems.add(options3StrItemsOne);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    super.onFinally(jo, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches categories with action "PostType" and replaces mallQuanTypeBeanList with them.
     */
    public void initHttpPostType() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "PostType");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallQuanTypeBean>(mContext, true, MallQuanTypeBean.class) {
                @Override
                public void doWork(MallQuanTypeBean response, String code) {
                    // Clearing before adding means a repeated response replaces the list rather
                    // than duplicating it.
                    mallQuanTypeBeanList.clear();
                    mallQuanTypeBeanList.addAll(response.getData());
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    super.onFinally(jo, code, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * 发布动态
     */
    private void httpFabuDouhuo() {
        // Builds the "imgs" value and sends the post with action "AddPost". On code "1" it toasts
        // the server message, posts event 110 and finishes the activity.
        StringBuffer imgsBuffer = new StringBuffer();
        if (isImgs.equals("0") && imagePathList.size() > 0) {
            imgsBuffer = new StringBuffer();
            for (int i = 0; i < imagePathList.size(); i++) {
                // The separator goes only between items, so three images give "A;B;C" with no
                // trailing ";".
                if (i < imagePathList.size() - 1) {
                    imgsBuffer.append(com.selnolin.jiancai.utils.FileUtil.encodeBase64File(imagePathList.get(i)));
                    imgsBuffer.append(";");
                } else {
                    imgsBuffer.append(com.selnolin.jiancai.utils.FileUtil.encodeBase64File(imagePathList.get(i)));
                }
            }
        }

        String base64FengmianFile = null;
        // In video mode the buffer is replaced by the encoded video, and the cover is encoded from
        // the kept bitmap.
        if (isImgs.equals("1") && !TextUtils.isEmpty(compressPath)) {
            imgsBuffer = new StringBuffer();
            imgsBuffer.append(com.selnolin.jiancai.utils.FileUtil.encodeBase64File(compressPath));
            base64FengmianFile = com.selnolin.jiancai.utils.FileUtil.imgToBase64(VideoFengmianBitmap);   //封面
        }

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "AddPost");
            // The user id is read from preferences at send time.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("Type", Type);
            mRequest.add("info", info);
            mRequest.add("isImgs", isImgs);
            mRequest.add("sheng", sheng);
            mRequest.add("city", city);
            mRequest.add("xian", xian);
            // "imgs" is added only when something was encoded.
            if (!TextUtils.isEmpty(imgsBuffer))
                mRequest.add("imgs", imgsBuffer.toString());   //多张图片用“;”号连接成字符串，视频时为视频文件
            // The check reads the cover path, but the value sent is the base64 bitmap built above,
            // which stays null in image mode.
            if (!TextUtils.isEmpty(VideoFengmian))
                mRequest.add("VideoFengmian", base64FengmianFile);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean response, String code) {
                    try {
                        // Any code other than "1" leaves the screen open with the fields
                        // unchanged.
                        if (TextUtils.equals("1", code)) {
                            showToast(response.getMsg());
                            EventBusUtil.sendEvent(new Event(110));
                            finish();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    super.onFinally(jo, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

}
