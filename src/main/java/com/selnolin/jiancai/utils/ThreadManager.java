/*
 * Lazily creates one shared Handler on the main looper, for posting work back to the main thread.
 */
package com.selnolin.jiancai.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {
    private static Handler mainHandler;

    /** 主线程的 Handler，用来把工作切回主线程 */
    public static synchronized Handler getMainHandler() {
        // The method is synchronized so two threads calling at the same moment can't each create a
        // Handler.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
