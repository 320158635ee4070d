/* Stand-in for LanSong SDK's LanSongFileUtil (library not served): this app only uses its log tag. */
package com.lansosdk.videoeditor;

public final class LanSongFileUtil {
    public static final String TAG = "LanSongFileUtil";

    private LanSongFileUtil() {
    }
}
