/*
 * Saves Bitmaps as JPEG files and turns files or Bitmaps into single-line Base64 strings,
 * reporting failure as null for saves and as an empty string for encodings; sizes come from
 * FileSizeUtil. Streams are closed in finally blocks through the private close helper, which
 * swallows close errors.
 */
package com.selnolin.jiancai.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片、视频文件的保存与 Base64 编码（上传接口收 Base64 字符串）
 */
public class FileUtil {

    public static boolean sdCardIsAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 文件大小，如 "3.20MB" */
    public static String getFileSize(String path) {
        return FileSizeUtil.getAutoFileOrFilesSize(path);
    }

    /** 把图片存成 dir/fileName（JPEG），返回文件路径；失败返回 null */
    public static String saveImage(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            // The mkdirs result is unchecked; if the folder is still missing, opening the stream
            // throws and the method returns null.
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Fixed JPEG quality of 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(fos);
        }
    }

    /** 文件内容的 Base64；读不到时为空串 */
    public static String encodeBase64File(String path) {
        // Null paths, missing files and directories all give the empty string.
        if (path == null || !new File(path).isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1, holding the whole file in memory before
            // encoding.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // NO_WRAP leaves out the line breaks Base64 would otherwise insert every 76
            // characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
        }
    }

    /** 图片按 JPEG（质量100）编码后的 Base64 */
    public static String imgToBase64(Bitmap bitmap) {
        return Bitmap2StrByBase64(bitmap, 100);
    }

    /** 图片按 JPEG（给定质量）编码后的 Base64；没有图片时为空串 */
    public static String Bitmap2StrByBase64(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // quality runs from 0 to 100; JPEG keeps no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
