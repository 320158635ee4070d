/*
 * Robolectric tests that drive the shop application form (KaiDianActivity) against an in-process
 * backend, which is started and logged in before each test and stopped after it. launch builds
 * MainActivity from the app's launcher intent, and fill completes the form only through its views,
 * the album picker and the SMS helper. One test opens the form from the Me tab, checks that an
 * empty submit is refused, then submits as a company and checks the stored shop row. The other
 * seeds a refused shop, resubmits it as a person, approves it and waits for the shop entry to
 * appear.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;
import com.selnolin.jiancai.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.ShopActions;

import static com.selnolin.jiancai.ui.activity.mall.ShopTestSupport.pickPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KaiDianActivityTest {

    /**
     * Assigned in setUp and stopped in tearDown. The tests also seed and read its store directly.
     */
    private BackendServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Runs before any activity is built, so every launch in a test happens with this account
        // signed in.
        TestServer.login("13800000002", "12345678");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity launch() {
        // setup() takes the activity through create, start and resume, so its views and tabs exist
        // when the test touches them.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Fills the form as a user does: pictures from the album, the SMS code the server sends, the area picker. */
    private void fill(KaiDianActivity form, boolean company) throws Exception {
        // The radio choice comes first because company mode also needs et_xinyong and iv_zhizhao,
        // which are filled further down.
        form.findViewById(company ? R.id.rb_company : R.id.rb_user).performClick();
        pickPicture(form, R.id.iv_logo);
        ((EditText) form.findViewById(R.id.et_name)).setText("李氏门窗");
        ((EditText) form.findViewById(R.id.et_address)).setText("禅城区季华路1号");
        ((EditText) form.findViewById(R.id.et_faren_name)).setText("李门窗");
        TestServer.smsCode(form, server);
        // The area picker is opened and confirmed without picking anything. The assertion checks
        // that the text it sets starts with 广东省.
        form.findViewById(R.id.ll_area).performClick();
        form.findViewById(R.id.tv_finish).performClick();
        assertTrue(((TextView) form.findViewById(R.id.tv_area)).getText().toString().startsWith("广东省"));
        ((EditText) form.findViewById(R.id.et_content)).setText("专业铝门窗");
        pickPicture(form, R.id.iv_zhengmian);
        pickPicture(form, R.id.iv_fanmian);
        if (company) {
            ((EditText) form.findViewById(R.id.et_xinyong)).setText("91440600MA0000000X");
            pickPicture(form, R.id.iv_zhizhao);
        }
        form.findViewById(R.id.cb_choose).performClick();
    }

    /** J46: a new user applies for a shop from the Me tab (an empty form is refused); the application waits for review. */
    @Test
    public void newUserAppliesAndWaitsForReview() throws Exception {
        MainActivity main = launch();
        View me = TestServer.meTab(main, "李门窗");
        me.findViewById(R.id.tv_kaidian).performClick();
        KaiDianActivity form = TestServer.next(main, KaiDianActivity.class);
        // Submitting the untouched form must fail on the logo check, since the expected toast
        // names only the logo.
        form.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择企业LOGO", ShadowToast.getTextOfLatestToast());

        fill(form, true);
        form.findViewById(R.id.btn_sure).performClick();
        // Waiting for the form to finish ensures the store is read only after the submit has
        // completed.
        TestServer.waitFor(form::isFinishing);
        JsonObject shop = server.store.find("shops", "uid", "2");
        assertEquals(1, shop.get("Shop_status").getAsInt());
        assertEquals("李氏门窗", shop.get("Shop_Name").getAsString());
        // The licence picture must come back as an http URL, which shows that the upload was
        // stored and not kept as raw data.
        assertTrue(shop.get("Shop_Yezz").getAsString().startsWith("http"));

        // A second tap while an application is pending must show a dialog instead of opening the
        // form again.
        me.findViewById(R.id.tv_kaidian).performClick();
        Dialog pending = ShadowDialog.getLatestDialog();
        assertTrue(pending.isShowing());
    }

    /** J46: a refused application shows its reason; applying again (as a person) goes back to review, which opens the shop. */
    @Test
    public void refusedApplicationIsSentAgainAndOpened() throws Exception {
        // Seeded as type 0 with status 1, so that the later assertions can detect the resubmission
        // changing Shop_Type. insert must add an "id", because the review call reads it.
        JsonObject shop = new JsonObject();
        shop.addProperty("uid", "2");
        shop.addProperty("Shop_Name", "李氏门窗");
        shop.addProperty("Shop_Type", 0);
        shop.addProperty("Shop_status", 1);
        server.store.insert("shops", shop);
        ShopActions.review(server.store, shop.get("id").getAsString(), false, "营业执照不清晰");

        MainActivity main = launch();
        TestServer.meTab(main, "李门窗").findViewById(R.id.tv_kaidian).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("原因：营业执照不清晰", ((TextView) refused.findViewById(R.id.tv_text2)).getText().toString());
        refused.findViewById(R.id.tv_dialog_sure).performClick();
        KaiDianActivity form = TestServer.next(main, KaiDianActivity.class);

        fill(form, false);
        form.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(form::isFinishing);
        // These checks read the object inserted earlier, so they rely on the store keeping and
        // updating that same instance.
        assertEquals(1, shop.get("Shop_status").getAsInt());
        // fill(form, false) picked rb_user, and this must turn the seeded type 0 into 1.
        assertEquals(1, shop.get("Shop_Type").getAsInt());

        ShopActions.review(server.store, shop.get("id").getAsString(), true, "");
        // A new MainActivity is launched so that the Me tab loads again after the approval.
        MainActivity again = launch();
        TestServer.meTab(again, "李门窗");
        TestServer.waitFor(() -> again.findViewById(R.id.tv_shop).getVisibility() == View.VISIBLE);
    }
}
