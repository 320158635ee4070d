/*
 * Lets the user record a video, give it a title and a description, and post it to the server as a
 * new item. Tapping the add area asks for camera, audio and storage permissions and opens the
 * recorder. The recorder's result stores the video path and grabs a frame as the cover image. On
 * submit the inputs are checked; videos over 6 MB go through an asynchronous 720p transcode before
 * upload, and smaller ones are uploaded as they are. Both paths end in commit(), which reads
 * title, info, the cover bitmap and videoFile from fields, so those must be set before it runs.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.guoxiaoxing.phoenix.compress.video.VideoCompressor;
import com.guoxiaoxing.phoenix.compress.video.format.MediaFormatStrategyPresets;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;
import com.zhaoss.weixinrecorded.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FaBuZhuanJiaActivity extends BaseActivity {

    private EditText etTitle;
    private EditText etContent;
    /**
     * Path returned by the recorder. It is null until a video is recorded and again after delete,
     * and while null the submit check fails.
     */
    private String videoPath;
    /**
     * Path of the file that is uploaded: the original for small videos or after failed
     * compression, otherwise the transcoded temp file.
     */
    private String compressPath;
    /**
     * VideoFengmian first holds the saved cover image path, which the submit step uses as its
     * cover check. commit then overwrites it with a Base64 encoding of the cover bitmap.
     */
    private String Video, VideoFengmian;
    private String title, info;
    private Bitmap VideoFengmianBitmap;
    /**
     * File sent as the Video request field. It is set to the original on submit and replaced by
     * the compressed file when transcoding completes.
     */
    private File videoFile;

    private ImageView ivBack, ivDelete;
    private ImageView ivVideoImage;
    private Button btnSure;
    private RelativeLayout rlVideoAdd;
    private TextView tvVideoComplete;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fabu_zhuanjia;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        rlVideoAdd = findViewById(R.id.rl_video_add);
        ivVideoImage = findViewById(R.id.iv_video_image);
        ivDelete = findViewById(R.id.iv_delete);
        tvVideoComplete = findViewById(R.id.tv_video_complete);
        btnSure = findViewById(R.id.btn_sure);

        changeTitle("发布");
        // The activity is the click listener for all four views, and onClick dispatches on the
        // view id.
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        rlVideoAdd.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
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
                // The title is required and the description may be empty. Both are trimmed and
                // kept in fields because commit reads them later, possibly from the compressor
                // callback.
                title = etTitle.getText().toString().trim();
                info = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    showToast("请输入标题");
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
                videoFile = new File(videoPath);
                // File.length() reports 0 for a path that no longer exists, so such a file takes
                // the direct-upload branch.
                long videoPathfileZize = videoFile.length();
                Log.e(LanSongFileUtil.TAG, "videoPathfileZize: " + videoPathfileZize + "---" + 6291456);
                // videos larger than 6 MB are compressed before upload
                if (videoPathfileZize > 1024 * 1024 * 6) {
                    silicompressorVideo(videoPath);
                } else {
                    compressPath = videoPath;
                    commit();
                }
                break;

            case R.id.rl_video_add:
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Opens the recorder with request code 1, which onActivityResult
                                // matches; the type extra is passed as the string "1".
                                Intent intent = new Intent(mContext, RecordedActivity.class);
                                intent.putExtra("type", "1");
                                startActivityForResult(intent, 1);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                                // The system settings page opens only when a permission is
                                // permanently denied. A plain denial does nothing, so the user can
                                // tap again.
                                if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                                    AndPermission.permissionSetting(mContext).execute();
                                }
                            }
                        })
                        .start();
                break;
            case R.id.iv_delete:
                // Resets the preview and clears videoPath and VideoFengmian, so the submit checks
                // fail until a new video is recorded.
                ivDelete.setVisibility(View.GONE);
                tvVideoComplete.setVisibility(View.GONE);
                ivVideoImage.setImageResource(R.mipmap.douhuo_video_add);
                videoPath = null;
                VideoFengmian = null;
                break;
        }
    }

    private void silicompressorVideo(String videoPath) {
        // The progress dialog is hidden by the completed, canceled and failed callbacks, and its
        // text is updated by the progress callback.
        showCustomProgress("视频编辑中...");
        startTime = System.currentTimeMillis();
        Log.i(LanSongFileUtil.TAG, "压缩前大小 = " + FileUtil.getFileSize(videoPath));
        setTime(startTime, "开始时间");

        File tempCompressFile;
        try {
            // Output goes to a "phoenix" folder under the public DCIM directory. mkdir simply
            // returns false when the folder already exists, and createTempFile picks a unique name
            // starting with "compress" and ending in ".mp4", so earlier outputs are not
            // overwritten.
            File imageCacheFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "phoenix");
            //创建缓存文件夹
            imageCacheFolder.mkdir();
            tempCompressFile = File.createTempFile("compress", ".mp4", imageCacheFolder);
        } catch (IOException e) {
            Toast.makeText(mContext, "Failed to create temporary file.", Toast.LENGTH_LONG).show();
            return;
        }

        VideoCompressor.Listener listener = new VideoCompressor.Listener() {
            @Override
            public void onTranscodeProgress(double progress) {
                // progress is treated as a fraction: 0.456 × 100 = 45.6, which the "#" pattern
                // rounds to "46".
                String str = new DecimalFormat("#").format(progress * 100);
                setCustomProgressMsg("视频编辑中" + str + "%");
            }

            @Override
            public void onTranscodeCompleted() {
                // Switches compressPath and videoFile to the transcoded file before commit,
                // because commit uploads videoFile.
                compressPath = tempCompressFile.getAbsolutePath();
                hideCustomProgress();
                endTime = System.currentTimeMillis();
                videoFile = new File(compressPath);

                setTime(endTime, "结束时间");
                Log.i(LanSongFileUtil.TAG, "压缩后大小 = " + FileUtil.getFileSize(compressPath));
                commit();
            }

            @Override
            public void onTranscodeCanceled() {
                // A cancelled transcode uploads nothing; the user has to submit again.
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
                // On failure the upload falls back to the original video, and videoFile still
                // points to it from the submit step.
                compressPath = FaBuZhuanJiaActivity.this.videoPath;
                commit();
            }
        };
        try {
            // Transcoding runs asynchronously with the 720p preset. This method returns at once,
            // and the listener callbacks drive the rest.
            VideoCompressor.with()
                    .asyncTranscodeVideo(
                            videoPath,
                            tempCompressFile.getAbsolutePath(),
                            MediaFormatStrategyPresets.createAndroid720pStrategy(),
                            listener);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Start and end times are used only for log output.
     */
    private long startTime, endTime;
    /**
     * Logs the label with the time formatted as yyyy-MM-dd HH:mm:ss in the device's default time
     * zone.
     */
    private void setTime(Long currentTime, String content) {
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(currentTime);
        Log.i(LanSongFileUtil.TAG, content + " = " + formatTime.format(date));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    // A missing type extra defaults to 1, so the result is handled as a video.
                    int resultDataType = data.getIntExtra("result_data_type", 1);
                    if (resultDataType == 1) { //Video
                        videoPath = data.getStringExtra("intent_path");
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(videoPath);
                        // The cover is the sync frame closest to 1 microsecond, so it comes from
                        // the start of the video. The bitmap is kept for commit and also saved as
                        // a jpg named by the current millis in the external storage root; that
                        // path feeds the preview and the cover check.
                        VideoFengmianBitmap = media.getFrameAtTime(1, 2);// 取得视频的帧
                        VideoFengmian = com.selnolin.jiancai.utils.FileUtil.saveImage(VideoFengmianBitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), System.currentTimeMillis() + ".jpg");
                        GlideUtils.loadImageView(mContext, VideoFengmian, ivVideoImage);
                        ivDelete.setVisibility(View.VISIBLE);
                        tvVideoComplete.setVisibility(View.VISIBLE);
                    } else if (resultDataType == 2) { //picture
                        // A picture result only shows the image. videoPath stays unset, so submit
                        // still asks for a video.
                        String imagePath = data.getStringExtra("intent_path");
                        ivVideoImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                        ivDelete.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    private void commit() {
        Video = com.selnolin.jiancai.utils.FileUtil.encodeBase64File(compressPath);
        // The cover is sent as a Base64 string of the bitmap, replacing the file path that
        // VideoFengmian held until now.
        VideoFengmian = com.selnolin.jiancai.utils.FileUtil.imgToBase64(VideoFengmianBitmap);
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "AddJiangTang");
            // uid falls back to "0" when no user id is stored.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("Title", title);
            mRequest.add("info", info);
            mRequest.add("Video", videoFile);//压缩文件
            mRequest.add("VideoFengmian", VideoFengmian);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String jsonStr) {
                    try {
                        // Only a response whose jsonStr equals "1" shows the server message,
                        // returns result code 2 to the caller and closes the screen. Any other
                        // response leaves the form open.
                        if (TextUtils.equals("1", jsonStr)) {
                            showToast(bean.getMsg());
                            Intent intent = new Intent();
                            setResult(2, intent);
                            finish();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject response, String jsonStr, boolean isSuccess) {
                    super.onFinally(response, jsonStr, isSuccess);
                }

            }, true, true);
        } catch (Exception e) {
        }
    }
}
