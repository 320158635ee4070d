/*
 * Sums file sizes recursively and formats byte counts with 1024-based units.
 */
package com.selnolin.jiancai.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtil {

    /** 文件或文件夹的大小，按 B/KB/MB/GB 自动换算 */
    public static String getAutoFileOrFilesSize(String filePath) {
        return formatFileSize(getSize(new File(filePath == null ? "" : filePath)));
    }

    static String formatFileSize(long size) {
        // Units switch at each power of 1024: 1536 gives "1.50KB" and 1048576 gives "1.00MB";
        // below 1024 the raw count is shown, so "#.00" only ever formats values of at least 1.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    static long getSize(File file) {
        // Null or missing paths count 0, and so does a directory whose listFiles returns null.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
