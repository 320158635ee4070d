package com.selnolin.jiancai;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.main.MainActivity;
import com.selnolin.jiancai.ui.fragment.PersonFragment;
import com.selnolin.jiancai.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import server.BackendServer;
import server.Store;

/**
 * Test helper: the backend stand-in on a free port of this machine, waiting for answers on the main looper,
 * following the screens the app opens, and logging in through LoginActivity as a user does.
 */
public final class TestServer {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    /** Requests the app has sent whose answers haven't been handed to the main thread yet. */
    private static final AtomicInteger inFlight = new AtomicInteger();

    private TestServer() {
    }

    /** Waits until every request the app sent has been answered and the answers handled. */
    public static void settle() throws Exception {
        waitFor(() -> inFlight.get() == 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // answers posted after the last idle
    }

    public static BackendServer start() throws Exception {
        CallServer.executor = new Executor() {
            @Override
            public void execute(Runnable task) {
                inFlight.incrementAndGet();
                POOL.execute(() -> {
                    try {
                        task.run();
                    } finally {
                        inFlight.decrementAndGet();
                    }
                });
            }
        };
        // a fresh EventBus: screens of earlier tests in this JVM must not answer this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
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

    /** The first view under root showing exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the window (a screen's or a dialog's) out at the (phone-sized) display; is the view shown with a height? */
    public static boolean onScreen(Window window, View view) {
        View page = window.getDecorView();
        int w = page.getResources().getDisplayMetrics().widthPixels, h = page.getResources().getDisplayMetrics().heightPixels;
        page.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, w, h);
        return view.isShown() && view.getHeight() > 0;
    }

    /** The screen that from opened last, created as the system would create it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The Me tab of a started app, once the user centre has answered with the user's name. */
    public static View meTab(MainActivity main, String name) throws Exception {
        main.findViewById(R.id.tv_my).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) {
                TextView shown = f.getView().findViewById(R.id.tv_name);
                waitFor(() -> name.equals(shown.getText().toString()));
                return f.getView();
            }
        }
        throw new AssertionError("Me tab not shown");
    }

    /** Taps 获取验证码 and types the code the server sent to the phone in et_phone, as the user reads it from the SMS; the screen leaves the box empty. */
    public static void smsCode(Activity screen, BackendServer server) throws Exception {
        EditText code = screen.findViewById(R.id.et_code);
        code.setText("");
        ShadowToast.reset();
        screen.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> "请注意接收验证码".equals(ShadowToast.getTextOfLatestToast()));
        if (code.length() > 0) {
            throw new AssertionError("the answer filled in the code");
        }
        String tel = ((EditText) screen.findViewById(R.id.et_phone)).getText().toString().trim();
        code.setText(server.store.find("smsCodes", "tel", tel).get("code").getAsString());
    }

    /** Logs in through LoginActivity with phone and password, as a user does. */
    public static void login(String tel, String pwd) throws Exception {
        // a user logged in before: wait below for this login's answer, not the earlier one's
        PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), SpParam.IS_LOGIN, 0);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(tel);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        ((CheckBox) login.findViewById(R.id.cb_choose)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> PreferencesUtils.getInt(RuntimeEnvironment.getApplication(), SpParam.IS_LOGIN, 0) == 1);
        controller.pause().stop().destroy();
        // the login opened MainActivity: take it off the queue of started screens, so tests see what opens next
        Intent opened;
        do {
            opened = Shadows.shadowOf(login).getNextStartedActivity();
        } while (opened != null && !opened.getComponent().getClassName().endsWith(".MainActivity"));
    }
}
