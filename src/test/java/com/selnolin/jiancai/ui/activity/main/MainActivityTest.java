/*
 * Drives the main screen and the login screen under Robolectric against a backend that is started
 * before each test and stopped after it. Each test launches activities and taps views by id. It
 * then checks RecyclerView item counts, toast texts, values kept in preferences, or rows in the
 * server's store. The helpers resolve the launcher activity, find the view of an attached tab
 * fragment and count the items bound to a list. Data from the server arrives after the click that
 * asks for it, so checks on loaded data sit behind TestServer.waitFor conditions.
 */
package com.selnolin.jiancai.ui.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;
import com.selnolin.jiancai.application.MyApp;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.dialog.KaiDianFailDialog;
import com.selnolin.jiancai.ui.fragment.MallFragment;
import com.selnolin.jiancai.ui.fragment.PersonFragment;
import com.selnolin.jiancai.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One backend per test, created in setUp and stopped in tearDown. refusedShopBannerShowsWhy
     * edits its store rows before the app sends any request.
     */
    private BackendServer server;
    /**
     * The Robolectric application context, used for the package manager and for reading the login
     * and shop values the app keeps in preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Resolves the package's launch intent and asserts that it names MainActivity, so a change of
     * launcher activity fails here. setup() then creates, starts and resumes the activity with
     * that intent.
     */
    private MainActivity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Returns the root view of the first attached fragment of the given type. It throws
     * AssertionError when none is attached, so callers click the tab and idle the main looper
     * first, letting the fragment transaction run.
     */
    private static View tab(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Searches the whole window for the list, so it also finds lists inside fragments.
     */
    private static int items(Activity a, int id) {
        return items(a.getWindow().getDecorView(), id);
    }

    /**
     * Yields 0 while the list has no adapter yet, so wait conditions can check a list before its
     * data arrives instead of throwing. A missing view, or a view that is not a RecyclerView,
     * still throws.
     */
    private static int items(View parent, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) parent.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** J1 + J13: the launcher opens the home tab filled from the server, the community tab its post types; Me asks a guest to log in. */
    @Test
    public void startShowsHomeFromServerAndGuestsMustLogIn() throws Exception {
        // Checks that Robolectric built the app's own application class from the manifest.
        assertTrue(app instanceof MyApp);
        MainActivity main = launch();
        // The home lists fill asynchronously. Once rv_mall_seven has an item, the exact counts of
        // all four lists are asserted against the seeded data.
        TestServer.waitFor(() -> items(main, R.id.rv_mall_seven) > 0);
        assertEquals(3, items(main, R.id.rv_keyword));
        assertEquals(1, items(main, R.id.rv_mall_six));
        assertEquals(3, items(main, R.id.rv_mall_type));
        assertEquals(1, items(main, R.id.rv_mall_seven));
        // A guest sees no shop tab. Compare loggedInUserSeesMeTabAndShopTab, where user 1 sees it.
        assertEquals(View.GONE, main.findViewById(R.id.tv_shop).getVisibility());

        main.findViewById(R.id.tv_mall).performClick();
        // Runs the queued tab switch so the community fragment is attached before tab() looks it
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        View community = tab(main, MallFragment.class);
        TestServer.waitFor(() -> items(community, R.id.rv_info) == 3);

        main.findViewById(R.id.tv_my).performClick();
        // Tapping Me as a guest must start LoginActivity next.
        TestServer.next(main, LoginActivity.class);
    }

    /** J3: a phone number that isn't 11 digits and a wrong password are refused with their messages. */
    @Test
    public void loginRefusesBadPhoneAndWrongPassword() throws Exception {
        // Built directly rather than reached through the Me tab.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("1380000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("12345678");
        // cb_choose is clicked only once. The second login attempt relies on the state this click
        // leaves.
        login.findViewById(R.id.cb_choose).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // The 7-digit number is refused at once: the toast is asserted right after the click, with
        // no wait.
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("87654321");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password needs the server's answer, so its message is waited for. IS_LOGIN
        // must still read its default 0 afterwards.
        TestServer.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, PreferencesUtils.getInt(app, SpParam.IS_LOGIN, 0));
    }

    /** J3 + J2: after logging in, the Me tab shows the user and the order counts; a shop owner gets the shop tab. */
    @Test
    public void loggedInUserSeesMeTabAndShopTab() throws Exception {
        // Logs in before launching, so the main screen starts as user 1. The stored USER_ID shows
        // that the login reached preferences.
        TestServer.login("13800000001", "12345678");
        assertEquals("1", PreferencesUtils.getString(app, SpParam.USER_ID));
        MainActivity main = launch();
        main.findViewById(R.id.tv_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View me = tab(main, PersonFragment.class);
        TextView name = me.findViewById(R.id.tv_name);
        // The Me tab loads the profile asynchronously. tv_pay_count is read only after the name
        // appears, and it must show 1.
        TestServer.waitFor(() -> "张建材".equals(name.getText().toString()));
        assertEquals("1", ((TextView) me.findViewById(R.id.tv_pay_count)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_shop).getVisibility());
    }

    /** J13 rule: a user whose shop application was turned down taps the home banner that opens a shop and is told why. */
    @Test
    public void refusedShopBannerShowsWhy() throws Exception {
        // Changes the store before logging in: the shop of user 1 gets status 2 and a refusal
        // reason, and every ad gets link type 4, the banner type this test expects to open a shop.
        JsonObject shop = server.store.find("shops", "uid", "1");
        shop.addProperty("Shop_status", 2);
        shop.addProperty("Shop_break_reason", "营业执照不清晰");
        for (JsonObject ad : server.store.table("ads")) {
            ad.addProperty("ad_link_type", 4);
        }
        TestServer.login("13800000001", "12345678");
        MainActivity main = launch();
        main.findViewById(R.id.tv_my).performClick();
        // Opening Me loads the shop status into SHOP_STATUS. The banner is tapped only after that
        // value reads 2.
        TestServer.waitFor(() -> PreferencesUtils.getInt(app, SpParam.SHOP_STATUS, 0) == 2);
        main.findViewById(R.id.tv_home).performClick();
        // Takes the banner's first child as its ViewPager and the pager's first child as the page
        // to tap.
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof KaiDianFailDialog);
        TextView why = ShadowDialog.getLatestDialog().findViewById(R.id.tv_text2);
        // The dialog's second text shows the stored reason after a fixed label.
        assertEquals("原因：营业执照不清晰", why.getText().toString());
    }
}
