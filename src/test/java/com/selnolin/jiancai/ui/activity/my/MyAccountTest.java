/*
 * Covers the Me-tab and settings flows for an account that setUp logs in before each test,
 * checking both what the screens show and what the server stored. Screens are built as the system
 * would build them, opened screens are followed through TestServer.next, and TestServer.waitFor
 * polls for answers that arrive on background threads. Dialogs and pickers are reached through
 * ShadowDialog and view-tree searches, and two tests run in native graphics mode, so images are
 * drawn with real pixels and a QR bitmap can be decoded with ZXing.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.ui.activity.main.MainActivity;
import com.selnolin.jiancai.ui.activity.main.WebAboutUsActivity;
import com.selnolin.jiancai.ui.activity.pintuan.AuthActivity;
import com.selnolin.jiancai.ui.dialog.CommonProgressDialog;
import com.selnolin.jiancai.ui.dialog.UpdateDialog;
import com.selnolin.jiancai.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static com.selnolin.jiancai.ui.activity.mall.ShopTestSupport.pickPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    private BackendServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // login must follow start, since start points the app at the new server's port; every test
        // here then runs in a session.
        TestServer.login("13800000002", "12345678");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search for the first WheelView under root, so the picker is found by its type
     * rather than by an id; returns null when there is none.
     */
    private static WheelView wheel(View root) {
        if (root instanceof WheelView) {
            return (WheelView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WheelView found = wheel(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** J9: from the Me tab, edit nickname, sex (picker) and head picture (in the start's graphics mode); the server
     *  keeps them, the app's copy follows and the Me tab shows the new head. An empty nickname is refused. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editPersonalInfo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // meTab switches to the Me tab and waits until the seeded nickname arrives, so the info
        // screen opens with loaded data.
        View me = TestServer.meTab(main, "李门窗");
        me.findViewById(R.id.ll_user_info).performClick();
        UserInfoActivity info = TestServer.next(main, UserInfoActivity.class);
        EditText nick = info.findViewById(R.id.et_nick_name);
        assertEquals("李门窗", nick.getText().toString());
        // An empty nickname is refused on the screen before any request, so the toast is asserted
        // at once.
        nick.setText("");
        info.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        nick.setText("门窗小李");
        info.findViewById(R.id.ll_sex).performClick();
        View decor = info.getWindow().getDecorView();
        // Index 1 is the picker's second choice, which the assertion below expects to show as
        // female.
        wheel(decor).setCurrentItem(1);
        // The picker's confirm button is found by its text within the activity's window.
        TestServer.withText(decor, "确定").performClick();
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
        // pickPicture gives the head view a picture, which the save then sends to the server as
        // the new logo.
        pickPicture(info, R.id.civ_head);
        info.findViewById(R.id.btn_sure).performClick();
        // The screen finishes after the server answers the save, so the store and the preferences
        // can be checked.
        TestServer.waitFor(info::isFinishing);
        JsonObject user = server.store.find("users", "id", "2");
        assertEquals("门窗小李", user.get("U_nick").getAsString());
        assertEquals("女", user.get("U_Sex").getAsString());
        assertEquals("门窗小李", PreferencesUtils.getString(app, SpParam.NICK_NAME));
        // The stored logo must be a full URL, and the app's saved head picture must be the same
        // string.
        assertTrue(user.get("U_logo").getAsString().startsWith("http"));
        assertEquals(user.get("U_logo").getAsString(), PreferencesUtils.getString(app, SpParam.HEAD_PIC));
        ImageView head = me.findViewById(R.id.civ_head);
        // me is the tab view opened earlier; its head image loads asynchronously, so its drawable
        // is polled.
        TestServer.waitFor(() -> head.getDrawable() != null);
    }

    /** J10: settings find an update and download the file it links to, show "about" from the server's texts, send feedback (not empty), and log out. */
    @Test
    public void settingsUpdateAboutFeedbackAndLogout() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_update_version).performClick();
        // The update check answers with a newer version, shown in an UpdateDialog.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1.1.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions( // the user allows storage; the phone has it
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        update.findViewById(R.id.tv_update).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonProgressDialog);
        ProgressDialog download = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Done when the progress has reached its max; polled because the download runs off the
        // main thread.
        TestServer.waitFor(() -> download.getMax() > 0 && download.getProgress() == download.getMax());
        server.store.table("siteSettings").get(0).addProperty("S_link", "gone.apk");   // a failed download closes the progress and says so
        settings.findViewById(R.id.rl_update_version).performClick();
        // Waits for an update dialog other than the first, so the tap below goes to the new one.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != update);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).performClick();
        // The failing attempt opens its own progress dialog, and comparing against the first one
        // keeps the old dialog from passing the check.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonProgressDialog && ShadowDialog.getLatestDialog() != download);
        Dialog failed = ShadowDialog.getLatestDialog();
        // Both together: the progress dialog has been dismissed and the failure toast has
        // appeared.
        TestServer.waitFor(() -> !failed.isShowing() && "下载失败".equals(ShadowToast.getTextOfLatestToast()));

        settings.findViewById(R.id.rl_about).performClick();
        WebAboutUsActivity about = TestServer.next(settings, WebAboutUsActivity.class);
        LinearLayout web = about.findViewById(R.id.ll_web);
        // The about screen adds a single child to ll_web once the server's text arrives.
        TestServer.waitFor(() -> web.getChildCount() == 1);

        settings.findViewById(R.id.rl_feedback).performClick();
        FeedBackActivity feedback = TestServer.next(settings, FeedBackActivity.class);
        // Empty feedback is refused on the screen, so the toast needs no wait.
        feedback.findViewById(R.id.btn_commit).performClick();
        assertEquals("建议不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加门锁分类");
        feedback.findViewById(R.id.btn_commit).performClick();
        TestServer.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The store keeps the feedback text under info, keyed by the user id "2".
        assertEquals("希望增加门锁分类", server.store.where("feedback", "uid", "2").get(0).get("info").getAsString());

        settings.findViewById(R.id.btn_exit).performClick();
        // Logout asks for confirmation; the dialog's confirm button is found by its text.
        TestServer.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Reading with default 1 means the check passes only if logout wrote 0 explicitly.
        assertEquals(0, PreferencesUtils.getInt(app, SpParam.IS_LOGIN, 1));
        TestServer.next(settings, MainActivity.class);
    }

    /** J11: real-name verification; the server refuses a malformed ID number, a valid one marks the user verified. */
    @Test
    public void realNameVerification() throws Exception {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // An empty form stops at the name check on the screen, before any request.
        auth.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) auth.findViewById(R.id.et_name)).setText("李四");
        ((EditText) auth.findViewById(R.id.et_card_num)).setText("44060419920506");
        auth.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) auth.findViewById(R.id.et_card_num)).setText("44060419920506002X");
        auth.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(auth::isFinishing);
        assertEquals(1, PreferencesUtils.getInt(app, SpParam.IS_SHIMING, 0));
        assertEquals(1, server.store.find("users", "id", "2").get("isShiming").getAsInt());
    }

    /** J12: from the Me tab, the invitation screen shows one's invitation code, the QR image of one's invite link and the users who registered with it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void invitationsListInvitedUsers() throws Exception {
        // An extra user whose inviterId is "2", the logged-in account, so the invitation list is
        // expected to show exactly this one entry.
        JsonObject invited = new JsonObject();
        invited.addProperty("U_tel", "13900000008");
        invited.addProperty("U_nick", "王五");
        invited.addProperty("U_logo", "");
        invited.addProperty("inviterId", "2");
        invited.addProperty("regDate", "2026-12-01");
        server.store.insert("users", invited);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.meTab(main, "李门窗").findViewById(R.id.tv_yaoqing).performClick();
        YaoQingActivity invite = TestServer.next(main, YaoQingActivity.class);
        // The code shown is the logged-in user's own invitation code.
        assertEquals("A10002", ((TextView) invite.findViewById(R.id.tv_tuijian)).getText().toString());
        ImageView qr = invite.findViewById(R.id.iv_scan);
        TestServer.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        // The QR image is read back pixel by pixel and decoded with ZXing, which needs the real
        // pixels that native graphics mode gives.
        Bitmap image = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        // The encoded link is the API address with "/api" replaced by the registration path
        // carrying the code.
        assertEquals(HttpIP.IP.replace("/api", "/reg?YQM=A10002"), link);
        RecyclerView list = invite.findViewById(R.id.rv_info);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no rows until it is measured and laid out, so it is laid out at
        // 480 by 800 before row 0 is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("王五", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(list.getVisibility() == View.VISIBLE);
    }
}
