/*
 * Exercises CallServer's request queue and CustomHttpListener callbacks against a local backend
 * server that gets two extra actions: one that answers with the caller's uid and one that always
 * fails with a message. Each test builds a NoHttp string request for one of these actions. send
 * queues it with a listener that records every doWork and onFinally call into the shared calls
 * list, then runs the main looper until an onFinally entry arrives. The assertions compare that
 * exact call sequence and the latest toast, covering success, a server-side failure and an
 * unreachable server.
 */
package com.selnolin.jiancai.nohttp;

import android.app.Activity;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.TestServer;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CallServerTest {

    private BackendServer server;
    private Activity activity;
    /**
     * Filled on the main thread by the listener callbacks and read by the wait in send; a fresh
     * list per test instance.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The success test expects the data 42 that it sent encoded, so uid yields the decoded
        // value.
        server.on("t_echo", call -> call.uid());
        // The failure test expects this message as the toast, with code 0.
        server.on("t_fail", call -> {
            throw new BackendServer.Fail("账号或密码错误");
        });
        // A bare Activity is enough as the context the listener and the request queue are bound
        // to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void send(Request<String> request) throws Exception {
        CallServer.getRequestInstance().add(activity, 0, request, new CustomHttpListener<EmptyBean>(activity, true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean bean, String code) {
                calls.add("doWork " + bean.getMsgcode());
            }

            @Override
            public void onFinally(JSONObject json, String code, boolean isSuccess) {
                // Calling the base class first keeps its own handling, the failure toast included,
                // before recording.
                super.onFinally(json, code, isSuccess);
                // opt gives null for a missing data key, which prints as null; an empty code
                // leaves two spaces in the entry.
                calls.add("onFinally " + code + " " + isSuccess + " " + json.opt("data"));
            }
        }, true, true);
        // Waiting on the last entry rather than the size lets any doWork entry land before
        // onFinally; waitFor fails after 10 seconds.
        TestServer.waitFor(() -> calls.size() >= 1 && calls.get(calls.size() - 1).startsWith("onFinally"));
    }

    @Test
    public void failureReachesOnFinallyNotDoWorkAndShowsMsg() throws Exception {
        Request<String> request = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
        request.add("action", "t_fail");
        send(request);
        // Only onFinally ran: code 0, isSuccess false, no data, and doWork was skipped.
        assertEquals("[onFinally 0 false null]", calls.toString());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void successReachesDoWorkAndTheServerReadsTheEncodedUid() throws Exception {
        // A fixed timestamp makes key and IV repeatable; the same time, appid and appsecret go
        // into the request below.
        String time = "1700000000";
        String key = JiaMiUtils.getkey(time, "app1");
        // DESIV is static, so this IV stays in place for any later test in the same JVM.
        JiaMiUtils.DESIV = JiaMiUtils.getiv(time, "secret1");
        Request<String> request = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
        request.add("action", "t_echo");
        request.add("uid", DESUtil.encode2(key, "42"));
        request.add("timestamp", time);
        request.addHeader("appid", "app1");
        request.addHeader("appsecret", "secret1");
        send(request);
        // doWork sees msgcode 1, then onFinally gets code 1, success and the echoed uid 42.
        assertEquals("[doWork 1, onFinally 1 true 42]", calls.toString());
    }

    @Test
    public void networkErrorReachesOnFinallyOnly() throws Exception {
        // Stopping first leaves HttpIP.IP pointing at a closed port, so the request fails before
        // any answer.
        server.stop();
        Request<String> request = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
        request.add("action", "t_echo");
        send(request);
        // No code at all, hence the double space.
        assertEquals("[onFinally  false null]", calls.toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("网络"));
    }
}
