/* Stand-in for WeiXinRecorded's FileUtil (library not served): only the member this app calls. */
package com.zhaoss.weixinrecorded.util;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /** Size of the file in bytes (0 if it does not exist). */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }
}
