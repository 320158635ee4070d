package com.selnolin.jiancai;

import android.os.Looper;

import com.selnolin.jiancai.common.HttpIP;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import server.BackendServer;
import server.Store;

/** Test helper: the backend stand-in on a free port of this machine, and waiting for answers on the main looper. */
public final class TestServer {

    private TestServer() {
    }

    public static BackendServer start() throws Exception {
        BackendServer server = new BackendServer(Store.seeded());
        HttpIP.IP = server.start(0);
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive from background threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
