/* Stand-in for WeiXinRecorded's RecordedActivity (camera recorder device, library not served): there is no camera,
   so "拍照" writes a plain generated picture and "录像" a small placeholder .mp4 (not a playable video) under the
   app's cache folder "recorded"; the result carries "intent_path" and "result_data_type" (1 video, 2 picture) as the
   app reads them. Extra "isPaizhaoCan" (default true) offers the picture button. Back cancels. */
package com.zhaoss.weixinrecorded.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecordedActivity extends Activity {
    private static final String INTENT_PATH = "intent_path";
    private static final String RESULT_DATA_TYPE = "result_data_type";
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_PICTURE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView note = new TextView(this);
        note.setText("相机不可用 (stand-in recorder)");
        root.addView(note);

        Button picture = new Button(this);
        picture.setText("拍照");
        picture.setVisibility(getIntent().getBooleanExtra("isPaizhaoCan", true) ? View.VISIBLE : View.GONE);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture(TYPE_PICTURE);
            }
        });
        root.addView(picture);

        Button video = new Button(this);
        video.setText("录像");
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture(TYPE_VIDEO);
            }
        });
        root.addView(video);
        setContentView(root);
    }

    private void capture(int type) {
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "recorded");
        File file = new File(dir, System.currentTimeMillis() + (type == TYPE_VIDEO ? ".mp4" : ".jpg"));
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                if (type == TYPE_VIDEO) {
                    out.write("stand-in recording, no camera".getBytes("UTF-8"));
                } else {
                    Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.GRAY);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    bitmap.recycle();
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Toast.makeText(this, "保存失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(INTENT_PATH, file.getAbsolutePath());
        data.putExtra(RESULT_DATA_TYPE, type);
        setResult(RESULT_OK, data);
        finish();
    }
}
