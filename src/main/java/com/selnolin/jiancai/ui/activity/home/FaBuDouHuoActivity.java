/*
 * Collects the inputs for a short-video post and sends them in one POST request. The category
 * comes from another screen and the linked product from a third. Province, city and district come
 * from a wheel picker filled with a server area list, and the cover is the first frame of the
 * recorded video. On submit the fields are checked in a fixed order, and a video larger than
 * 6291456 bytes is first compressed to a 720p preset. The video and cover are sent as Base64, and
 * after a successful post the screen finishes and broadcasts an event.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GetAllAreaBean;
import com.selnolin.jiancai.bean.MyProductBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.utils.SoftKeyboardUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;
import com.zhaoss.weixinrecorded.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FaBuDouHuoActivity extends BaseActivity {

    private ImageView ivBack;
    private LinearLayout llType;
    private TextView tvType;
    private LinearLayout llArea;
    private TextView tvArea;
    private EditText etContent;
    private LinearLayout llMall;
    private TextView tvMall;
    private RelativeLayout rlVideoAdd;
    private ImageView ivVideoImage;
    private Button btnSure;

    /**
     * Request codes for the mall and type pickers. The recorder is started with the literal 1,
     * which equals CHOOSE_MALL, so onActivityResult tells the two apart by resultCode: RESULT_OK
     * for the recorder and 2 for the pickers.
     */
    private static final int CHOOSE_MALL = 1;
    private static final int CHOOSE_TYPE = 2;
    /**
     * The category ids come from the type chooser and the three place names from the wheel picker.
     * Submit is refused unless all five are non-empty.
     */
    private String ClassId, ChildClassid, proName, cityName, areaName;
    /**
     * Province, city and district joined with semicolons, for example "A;B;C", set each time the
     * picker confirms.
     */
    private String ssx = "";
    private String pid;//商品id
    /**
     * Trimmed text of etContent, read only when submit is pressed.
     */
    private String info;
    /**
     * Path of the recorded video. It is set by the recorder result, cleared by the delete icon,
     * and submit refuses to continue while it is empty.
     */
    private String videoPath;//视频

    /**
     * Path that is actually uploaded: the original file when small or when compression fails,
     * otherwise the transcoded temp file.
     */
    private String compressPath; // 压缩之后的视频地址
    private long startTime; // 当前时间毫秒
    private long endTime; // 当前时间毫秒

    /**
     * Holds the saved cover image path until upload, when httpFabuDouhuo overwrites it with the
     * Base64 of VideoFengmianBitmap. Submit only checks that it is non-empty.
     */
    private String VideoFengmian;
    private Bitmap VideoFengmianBitmap;

    /**
     * Three levels kept twice: display strings for the picker and beans for reading names back.
     * Entry [i], [i][j] and [i][j][k] line up between the string and bean lists.
     */
    private List<String> options1StrItems = new ArrayList<>();//省
    private List<List<String>> options2StrItems = new ArrayList<>();//市
    private List<List<List<String>>> options3StrItems = new ArrayList<>();//区
    private List<GetAllAreaBean.DataBean> options1Items = new ArrayList<>();//省
    private List<List<GetAllAreaBean.DataBean.CitysBean>> options2Items = new ArrayList<>();//市
    private List<List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>>> options3Items = new ArrayList<>();//区
    private OptionsPickerView popSelectCity;
    private TextView tvVideoComplete;
    private ImageView ivDelete;
    /**
     * Base64 of the file at compressPath, sent as the Video field.
     */
    private String Video;
    /**
     * Province, city and district joined without a separator, shown in tvArea.
     */
    private String area_merger_name;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fabu_douhuo;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        llType = findViewById(R.id.ll_type);
        tvType = findViewById(R.id.tv_type);
        llArea = findViewById(R.id.ll_area);
        tvArea = findViewById(R.id.tv_area);
        etContent = findViewById(R.id.et_content);
        llMall = findViewById(R.id.ll_mall);
        tvMall = findViewById(R.id.tv_mall);
        rlVideoAdd = findViewById(R.id.rl_video_add);
        ivVideoImage = findViewById(R.id.iv_video_image);
        ivDelete = findViewById(R.id.iv_delete);
        tvVideoComplete = findViewById(R.id.tv_video_complete);
        btnSure = findViewById(R.id.btn_sure);

        changeTitle("发布");

        // Every clickable view is routed to this activity's onClick, which switches on the view
        // id.
        ivBack.setOnClickListener(this);
        llType.setOnClickListener(this);
        llArea.setOnClickListener(this);
        llMall.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        rlVideoAdd.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The area list is requested at startup so the picker has data when the area row is
        // tapped.
        getAddress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.ll_type: {
                Intent intent = new Intent(mContext, ChooseIndexTypeActivity.class);
                // The type chooser returns resultCode 2 with the TypeOneId, TypeTwoId and
                // TypeTwoName extras.
                intent.putExtra("FUNCTION", "1");
                startActivityForResult(intent, CHOOSE_TYPE);
                break;
            }
            case R.id.ll_area: {
                // The keyboard is hidden before the location check runs.
                if (SoftKeyboardUtils.isSoftShowing(mContext)) {
                    SoftKeyboardUtils.hideSoftKeyboard(mContext);
                }
                checkLocationServiceOpen();
                break;
            }
            case R.id.ll_mall: {
                Intent intent = new Intent(mContext, GuanLianMallActivity.class);
                startActivityForResult(intent, CHOOSE_MALL);
                break;
            }
            case R.id.rl_video_add: {
                // Recording starts only after all four runtime permissions are granted. If any
                // permission is permanently denied, the app's permission settings page opens; any
                // other denial does nothing.
                AndPermission.with(this)
                        .runtime()
                        .permission("android.permission.CAMERA",
                                "android.permission.RECORD_AUDIO",
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent intent = new Intent(mContext, RecordedActivity.class);
                                startActivityForResult(intent, 1);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                                if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions))
                                    AndPermission.permissionSetting(mContext).execute();
                            }
                        }).start();
                break;
            }
            case R.id.iv_delete: {
                // Returns the video slot to its empty state. Both paths and the bitmap are
                // cleared, so submit asks for a new video.
                ivDelete.setVisibility(View.GONE);
                tvVideoComplete.setVisibility(View.GONE);
                ivVideoImage.setImageResource(R.mipmap.douhuo_video_add);
                videoPath = null;
                VideoFengmian = null;
                VideoFengmianBitmap = null;
                break;
            }
            case R.id.btn_sure: {
                // Checks run in this order: category, area, content, video, cover. The first
                // failure shows a toast and stops; pid is never checked, so linking a product is
                // optional.
                info = etContent.getText().toString().trim();

                if (TextUtils.isEmpty(ClassId) || TextUtils.isEmpty(ChildClassid)) {
                    showToast("请选择分类");
                    return;
                }
                if (TextUtils.isEmpty(proName) || TextUtils.isEmpty(cityName) || TextUtils.isEmpty(areaName)) {
                    showToast("请选择地区");
                    return;
                }
                if (TextUtils.isEmpty(info)) {
                    showToast("请输入内容");
                    return;
                }
                if (TextUtils.isEmpty(videoPath)) {
                    showToast("请发布视频");
                    return;
                }
                if (TextUtils.isEmpty(VideoFengmian)) {
                    showToast("视频封面不能为空");
                    return;
                }

                File file = new File(videoPath);
                long fileZize = file.length();
                Log.e(LanSongFileUtil.TAG, "videoPathfileZize: " + fileZize + "---6291456");
                // 6291456 is 6 × 1024 × 1024 bytes. A 10,000,000-byte file goes through
                // compression, while a 5,000,000-byte file is uploaded as it is.
                if (fileZize > 6291456) {
                    silicompressorVideo(videoPath); //视频压缩
                } else {
                    compressPath = videoPath;
                    httpFabuDouhuo();
                }
                break;
            }
        }
    }

    //    视频压缩开始
    private void silicompressorVideo(String value) {
        // Shows a progress dialog, creates an output file under DCIM/phoenix and transcodes in the
        // background. The listener callbacks decide whether the upload happens.
        showCustomProgress("视频编辑中...");
        startTime = System.currentTimeMillis(); //开始时间
        Log.i(LanSongFileUtil.TAG, "压缩前大小 = " + FileUtil.getFileSize(value));
        setTime(startTime, "开始时间");
        File sourceFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "phoenix");
        // mkdir returns false when the folder already exists; the result is ignored, and
        // createTempFile below fails with IOException if the folder cannot be used.
        sourceFile.mkdir(); // 创建文件夹
        final File file;
        try {
            // createTempFile puts a unique part between "compress" and ".mp4", so repeated posts
            // never overwrite earlier output.
            file = File.createTempFile("compress", ".mp4", sourceFile); // 创建文件
        } catch (IOException e) {
            Toast.makeText(mContext, "Failed to create temporary file.", Toast.LENGTH_LONG).show();
            return;
        }

        VideoCompressor.Listener listener = new VideoCompressor.Listener() {
            @Override
            public void onTranscodeProgress(double progress) {
                // progress is a fraction. For example, 0.456 becomes 45.6, and the "#" pattern
                // formats it as "46" with no decimals.
                String percent = new DecimalFormat("#").format(progress * 100);
                setCustomProgressMsg("视频编辑中" + percent + "%"); // 进度显示

            }

            @Override
            public void onTranscodeCompleted() {
                // The finished output becomes the upload path before posting continues.
                compressPath = file.getAbsolutePath();
                hideCustomProgress();
                endTime = System.currentTimeMillis(); //结束时间
                setTime(endTime, "结束时间");
                Log.i(LanSongFileUtil.TAG, "压缩后大小 = " + FileUtil.getFileSize(compressPath));
                httpFabuDouhuo();
            }

            @Override
            public void onTranscodeCanceled() {
                // A cancel only hides the dialog and uploads nothing; pressing submit again
                // restarts compression.
                hideCustomProgress();
                endTime = System.currentTimeMillis(); //结束时间
                setTime(endTime, "取消时间");
                Toast.makeText(getApplicationContext(), "视频编辑取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTranscodeFailed(Exception exception) {
                hideCustomProgress();
                endTime = System.currentTimeMillis(); //结束时间
                setTime(endTime, "失败时间");
                // On failure the original uncompressed file is uploaded instead, so the post still
                // goes through.
                Toast.makeText(getApplicationContext(), "视频上传中，请稍后", Toast.LENGTH_SHORT).show();
                compressPath = videoPath;
                httpFabuDouhuo();
            }
        };

        try {
            // The 720p preset sets the output format, and the listener above reports progress and
            // the result.
            VideoCompressor.with()
                    .asyncTranscodeVideo(
                            value,
                            file.getAbsolutePath(),
                            MediaFormatStrategyPresets.createAndroid720pStrategy(),
                            listener);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    // 时间转换显示
    private void setTime(Long second, String text){
        //format 的格式可以改变
        SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Logs the epoch-millisecond value as yyyy-MM-dd HH:mm:ss in the device time zone, used to
        // bracket compression in the log.
        Date date = new  Date(second);
        Log.i(LanSongFileUtil.TAG, text + " = " + format.format(date));
    }
//    视频压缩结束

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The base class sees every result before this activity handles its own.
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK with data means a recorder result; resultCode 2 means a picker result.
        if (resultCode == RESULT_OK && data != null) { //RESULT_OK
            switch (requestCode) {
                case 1:
                    // The recorder reports type 1 for a video and 2 for an image, and 1 is assumed
                    // when the extra is missing.
                    int type = data.getIntExtra("result_data_type", 1);
                    if (type == 1) {
                        //视频录制
                        videoPath = data.getStringExtra("intent_path");

                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(videoPath);
                        // The time is in microseconds, so asking for 1 µs with OPTION_CLOSEST_SYNC
                        // returns the sync frame nearest the start, which becomes the cover.
                        Bitmap bitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        VideoFengmianBitmap = bitmap;
                        //图片保存在本地，并获取图片的路径
                        VideoFengmian = com.selnolin.jiancai.utils.FileUtil.saveImage(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), System.currentTimeMillis() + ".jpg");
                        GlideUtils.loadImageView(mContext, VideoFengmian, ivVideoImage);

                        ivDelete.setVisibility(View.VISIBLE);
                        tvVideoComplete.setVisibility(View.VISIBLE);
                    } else if (type == 2) {
                        //图片选择
                        String videoThumbPath = data.getStringExtra("intent_path");
                        // An image result only shows the decoded picture and the delete icon;
                        // videoPath and the cover fields keep their previous values.
                        ivVideoImage.setImageBitmap(BitmapFactory.decodeFile(videoThumbPath));
                        ivDelete.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } else if (resultCode == 2) {
            switch (requestCode) {
                case CHOOSE_MALL:
                    // The chosen product's id becomes pid, which is sent with the post.
                    MyProductBean.DataBean product = (MyProductBean.DataBean) data.getSerializableExtra("myProductBean");
                    pid = String.valueOf(product.getId());
                    tvMall.setText(product.getTitle());
                    break;
                case CHOOSE_TYPE:
                    // The two category ids feed the submit check and the request, and the
                    // second-level name is displayed.
                    ClassId = data.getStringExtra("TypeOneId");
                    ChildClassid = data.getStringExtra("TypeTwoId");
                    tvType.setText(data.getStringExtra("TypeTwoName"));
                    break;
            }
        }
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // Event code 27 opens the picker. If the area list has not loaded yet, it is requested
        // again instead, and the picker opens only on a later event once the data is present.
        if (event.getCode() == 27) {
            if (options1StrItems.size() < 1) {
                getAddress();
            } else {
                initCityPick();
            }
        }
    }

    private void initCityPick() {
        // The default province is the last entry whose name is contained in locationProvince. If
        // entry 4 is "X" and locationProvince is "X Province", the wheel starts at 4; with no
        // match or an empty value it stays at 0.
        int index = 0;
        if (!TextUtils.isEmpty(locationProvince)) {
            for (int i = 0; i < options1StrItems.size(); i++) {
                if (locationProvince.contains(options1StrItems.get(i))) {
                    index = i;
                }
            }
        }
        // The picker is built once and reused, so the default selection and the data are applied
        // only on the first build.
        if (null == popSelectCity) {
            //条件选择器
            popSelectCity = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The wheel positions index into the bean lists, which line up with the string
                    // lists given to setPicker.
                    proName = options1Items.get(options1).getShengname();
                    cityName = options2Items.get(options1).get(option2).getCityname();
                    areaName = options3Items.get(options1).get(option2).get(options3).getXianname();
                    ssx = proName + ";" + cityName + ";" + areaName;
                    area_merger_name = proName + cityName +areaName;
                    tvArea.setText(area_merger_name);
                    tvArea.setTextColor(mContext.getResources().getColor(R.color.text_333));
                }
            }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                    TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);
                    // The custom layout needs its third wheel made visible to show the district
                    // level.
                    WheelView wheelView = (WheelView) v.findViewById(R.id.options3);
                    wheelView.setVisibility(View.VISIBLE);

                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //返回的分别是三个级别的选中位置
                            popSelectCity.returnData();
                            popSelectCity.dismiss();
                        }
                    });

                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popSelectCity.dismiss();
                        }
                    });
                }
            })
                    .setLineSpacingMultiplier(3f)
                    .setTextColorCenter(Color.parseColor("#666666")) //设置选中项文字颜色
                    .setContentTextSize(14)
                    .setSelectOptions(index, 0, 0)  //设置默认选中项
                    .isDialog(false)//是否设置成对话框
                    .build();
            // Hands the picker all three string levels at once, so its wheels follow the nested
            // indices.
            popSelectCity.setPicker(options1StrItems, options2StrItems, options3StrItems);
        }
        popSelectCity.show();
    }

    private void getAddress() {
        try {
            // A POST with action=Ssx returns the whole province, city and district tree.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Ssx");

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAllAreaBean>(mContext, true, GetAllAreaBean.class) {
                @Override
                public void doWork(GetAllAreaBean getAreaBean, String code) {
                    try {
                        // The lists are filled only when code is "1". Any exception is swallowed,
                        // which can leave the lists partly filled.
                        if (TextUtils.equals("1", code)) {
                            // Only options1Items is cleared here; the string lists and the second-
                            // and third-level lists are appended to.
                            if (options1Items.size() > 0) {
                                options1Items.clear();
                            }
                            options1Items.addAll(getAreaBean.getData());
//                            请求成功后解析获取到的数据
                            for (int i = 0; i < options1Items.size(); i++) { //省
                                options1StrItems.add(options1Items.get(i).getShengname());

                                List<GetAllAreaBean.DataBean.CitysBean> cityBean = new ArrayList<>();
                                List<String> cityStr = new ArrayList<>();
                                List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>> xianBean = new ArrayList<>();
                                List<List<String>> xianStr = new ArrayList<>();
                                for (int j = 0; j < options1Items.get(i).getCitys().size(); j++) { //市
                                    cityBean.add(options1Items.get(i).getCitys().get(j));
                                    cityStr.add(options1Items.get(i).getCitys().get(j).getCityname());

                                    List<GetAllAreaBean.DataBean.CitysBean.XianBean> xianchildBean = new ArrayList<>();
                                    List<String> xianchildStr = new ArrayList<>();
                                    for (int k = 0; k < options1Items.get(i).getCitys().get(j).getXian().size(); k++) { //区县
                                        xianchildBean.add(options1Items.get(i).getCitys().get(j).getXian().get(k));
                                        xianchildStr.add(options1Items.get(i).getCitys().get(j).getXian().get(k).getXianname());
                                    }
                                    xianBean.add(xianchildBean);
                                    xianStr.add(xianchildStr);
                                }
                                options2Items.add(cityBean);
                                options2StrItems.add(cityStr);
                                options3Items.add(xianBean);
                                options3StrItems.add(xianStr);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean isSuccess) {
                    super.onFinally(object, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    private void httpFabuDouhuo() {
        // Reads the whole video file and the cover bitmap into Base64 strings in memory before the
        // request is built.
        Video = com.selnolin.jiancai.utils.FileUtil.encodeBase64File(compressPath);
        VideoFengmian = com.selnolin.jiancai.utils.FileUtil.imgToBase64(VideoFengmianBitmap);

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "AddDouHuo");
            // The user id is read from preferences, falling back to "0" when none is stored.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("ClassId", ClassId);
            mRequest.add("ChildClassid", ChildClassid);
            mRequest.add("sheng", proName);
            mRequest.add("city", cityName);
            mRequest.add("xian", areaName);
            mRequest.add("info", info);
            mRequest.add("pid", pid);
            mRequest.add("Video", Video);
            mRequest.add("VideoFengmian", VideoFengmian);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String code) {
                    try {
                        // On code "1" the server message is shown, the screen finishes and event
                        // 116 is sent; other codes leave the screen open.
                        if (TextUtils.equals("1", code)) {
                            showToast(bean.getMsg());
                            finish();
                            EventBusUtil.sendEvent(new Event<String>(116));
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean isSuccess) {
                    super.onFinally(object, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }
}
