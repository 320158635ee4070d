/*
 * Turns a bitmap into PNG bytes, and can recycle the bitmap afterwards.
 */
package com.selnolin.jiancai.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class PicUtils {

    /** 位图转 PNG 字节（分享缩略图用）；needRecycle 为 true 时转完回收位图 */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 for this format.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling happens only after compress has written every byte to out; the caller must not
        // use the bitmap again.
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
