/*
 * Draws a view into a new bitmap, then saves that bitmap as a file under the public
 * Pictures/jiancai folder. It then sends a media-scan broadcast so the file appears in the
 * gallery. The draw method returns null for a view without a size, and the save method toasts a
 * failure for null.
 */
package com.selnolin.jiancai.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * 把界面（如海报）画成图片并保存到相册
 */
public class SimpleScreenshotUtils {

    /** 把 view 当前的样子画进一张位图；view 还没有大小时为 null */
    public static Bitmap getCacheBitmapFromView(View view) {
        // A view that hasn't been laid out has width or height 0, and createBitmap would throw on
        // that, so null is returned instead.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first because a new ARGB_8888 bitmap is transparent, and areas
        // without a view background would otherwise stay transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** 存到 Pictures/jiancai 并通知相册 */
    public static void saveBitmapToSdCard(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "jiancai");
        // The millisecond timestamp in the name keeps each save distinct; a null path is taken as
        // failure.
        String path = FileUtil.saveImage(bitmap, dir.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        if (path == null) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The scan broadcast adds the new file to the media store so the gallery shows it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show();
    }
}
