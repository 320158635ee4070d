/*
 * Exercises sign-in, registration, binding, password changes and forced logout against a fresh
 * backend for each test, typing into screens and clicking as a user would. Login state is read
 * from the IS_LOGIN preference, which goes to 1 on a successful login and back to 0 on logout, so
 * most steps poll that value or the latest toast while answers arrive on background threads. SMS
 * codes come from the server's store through TestServer.smsCode, and screens opened by a click are
 * taken from the started-intent queue with TestServer.next. WeChat answers are injected through
 * the SDK's own MMessageActV2 send path, so WXEntryActivity receives them in the SDK's intent
 * format.
 */
package com.selnolin.jiancai.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.ui.activity.main.MainActivity;
import com.selnolin.jiancai.ui.activity.my.SettingActivity;
import com.selnolin.jiancai.ui.activity.my.UserInfoActivity;
import com.selnolin.jiancai.ui.activity.my.YaoQingActivity;
import com.selnolin.jiancai.ui.dialog.UserJinyongDialog;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private BackendServer server;
    /**
     * The application context that every preference read and write in these tests goes through.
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

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reading with default 0 makes a preference that was never set count as logged out.
     */
    private int loggedIn() {
        return PreferencesUtils.getInt(app, SpParam.IS_LOGIN, 0);
    }

    /** WeChat answers an authorisation to the app's WXEntryActivity, as the SDK sends it. */
    private void weChatAuthorises(String code) {
        // A successful authorisation response (errCode 0) with the given code, serialised into the
        // Bundle form that the SDK's entry activity reads.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + app.getPackageName();
        args.bundle = bundle;
        // send starts an activity instead of calling the app directly, so the Intent is taken from
        // the application's started queue, checked, and built into WXEntryActivity by hand.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    /** J4: a WeChat login not yet bound opens the bind screen; binding a new phone registers it, and the next WeChat login goes straight in. */
    @Test
    public void weChatLoginBindsNewPhoneThenLogsIn() throws Exception {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = first.get();
        // Whether the app binds or logs in depends on the server's answer to this code; on this
        // first use no account is bound to it.
        weChatAuthorises("wxcode-1");
        // peek waits for the opened screen without consuming its intent, which TestServer.next
        // then takes.
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("还未绑定账号", ShadowToast.getTextOfLatestToast());
        RegisterBindActivity bind = TestServer.next(login, RegisterBindActivity.class);
        type(bind, R.id.et_phone, "13900000004");
        // smsCode requests a code for the typed phone and types the one found in the store; it
        // fails if the screen fills the box by itself.
        TestServer.smsCode(bind, server);
        type(bind, R.id.et_pwd, "wxpass123");
        type(bind, R.id.et_pwd_again, "wxpass123");
        bind.findViewById(R.id.btn_sure).performClick();
        // Binding a new phone registers the account and logs in at once, so the user id the app
        // saved must match the new stored user.
        TestServer.waitFor(() -> loggedIn() == 1);
        JsonObject user = server.store.find("users", "U_tel", "13900000004");
        assertEquals(user.get("id").getAsString(), PreferencesUtils.getString(app, SpParam.USER_ID));

        // The first login screen is destroyed and the flag reset, so the second WeChat login is
        // judged by its own answer and not by the state left from the first.
        first.pause().stop().destroy();
        PreferencesUtils.putInt(app, SpParam.IS_LOGIN, 0);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same code again: it is now bound, so the server logs in directly and the app opens
        // MainActivity instead of the bind screen.
        weChatAuthorises("wxcode-1");
        TestServer.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        TestServer.next(again, MainActivity.class);
        assertEquals(1, loggedIn());
    }

    /** J4: binding an existing account needs a registered phone; then the QQ/WeChat id logs into that account. */
    @Test
    public void bindingExistingAccountNeedsRegisteredPhone() throws Exception {
        // The bind screen gets the third-party id and type "0" as extras; the last assertion
        // expects the server to store that id under openid0 for type "0".
        Intent intent = new Intent(app, LoginBindActivity.class).putExtra("openid", "qq-open-7").putExtra("type", "0");
        LoginBindActivity bind = Robolectric.buildActivity(LoginBindActivity.class, intent).setup().get();
        type(bind, R.id.et_phone, "13900000007");
        // A code request for an unregistered phone is refused by the server, so no code is sent.
        bind.findViewById(R.id.tv_get_code).performClick();
        TestServer.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // A registered phone lets the code go out, and binding then logs into that existing
        // account, id "2".
        type(bind, R.id.et_phone, "13800000002");
        TestServer.smsCode(bind, server);
        bind.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(() -> loggedIn() == 1);
        assertEquals("2", PreferencesUtils.getString(app, SpParam.USER_ID));
        assertEquals("qq-open-7", server.store.find("users", "id", "2").get("openid0").getAsString());
    }

    /** J5: register from the login screen with an SMS code and an invitation code; the new account can log in. */
    @Test
    public void registerWithCodeThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = TestServer.next(login, RegisterActivity.class);
        type(reg, R.id.et_phone, "13900000005");
        TestServer.smsCode(reg, server);
        type(reg, R.id.et_pwd, "abc12345");
        type(reg, R.id.et_pwd_again, "abc12345");
        // The invitation code identifies the inviter; the assertion below expects the server to
        // store user "1" as inviterId of the new account.
        type(reg, R.id.et_yaoqing_code, "A10001");
        ((android.widget.CheckBox) reg.findViewById(R.id.cb_choose)).setChecked(true);
        reg.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(() -> loggedIn() == 1);
        // Registering both logs in and opens MainActivity; next fails if any other screen opened.
        TestServer.next(reg, MainActivity.class);
        assertEquals("1", server.store.find("users", "U_tel", "13900000005").get("inviterId").getAsString());

        PreferencesUtils.putInt(app, SpParam.IS_LOGIN, 0);
        // A normal login with the registered password proves the server stored it.
        TestServer.login("13900000005", "abc12345");
    }

    /** J5 rules: a short password and mismatched passwords are refused on the screen, a registered phone and a wrong code by the server. */
    @Test
    public void registerRefusesShortPasswordTakenPhoneAndWrongCode() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, "13800000001");
        // A code request for a phone already registered is refused by the server.
        reg.findViewById(R.id.tv_get_code).performClick();
        TestServer.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        type(reg, R.id.et_phone, "13900000006");
        // The code is typed and never requested, so only the server can refuse it, and the local
        // checks below must all pass before the request is sent.
        type(reg, R.id.et_code, "000000");
        // Six characters fall below the 8 to 20 length rule, which the screen checks itself, so
        // the toast is asserted without waiting.
        type(reg, R.id.et_pwd, "abc123");
        type(reg, R.id.et_pwd_again, "abc123");
        ((android.widget.CheckBox) reg.findViewById(R.id.cb_choose)).setChecked(true);
        reg.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入8-20位密码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_pwd, "abc12345");
        // The second password differs by its last character, also refused on the screen.
        type(reg, R.id.et_pwd_again, "abc12346");
        reg.findViewById(R.id.btn_sure).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_pwd_again, "abc12345");
        // Now only the code is wrong: the server refuses it and creates no user, as the null
        // lookup confirms.
        reg.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, server.store.find("users", "U_tel", "13900000006"));
    }

    /** J6: forgot password from the login screen; a wrong code is refused, the right one sets the password that then logs in. */
    @Test
    public void findPasswordSetsNewPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        FindPwdActivity find = TestServer.next(login, FindPwdActivity.class);
        type(find, R.id.et_phone, "13800000002");
        TestServer.smsCode(find, server);
        String code = ((EditText) find.findViewById(R.id.et_code)).getText().toString();
        // Types a code that surely differs from the real one: if the real code is 111111 it types
        // 222222, otherwise 111111.
        type(find, R.id.et_code, code.equals("111111") ? "222222" : "111111");
        type(find, R.id.et_pwd, "newpass88");
        type(find, R.id.et_pwd_again, "newpass88");
        find.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // smsCode clears the box and fetches a fresh code, replacing the wrong one before the
        // second submit.
        TestServer.smsCode(find, server);
        find.findViewById(R.id.btn_sure).performClick();
        // The screen finishes only after the server accepts the new password, which the login
        // below must then use.
        TestServer.waitFor(find::isFinishing);
        TestServer.login("13800000002", "newpass88");
    }

    /** J7: change the password from settings with a code to one's own phone; the app logs out and only the new password works. */
    @Test
    public void changePasswordLogsOutAndNewPasswordWorks() throws Exception {
        TestServer.login("13800000002", "12345678");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_change_pwd).performClick();
        EditPwdActivity edit = TestServer.next(settings, EditPwdActivity.class);
        // This is a registered phone of another account, so the server refuses the change because
        // it does not match the logged-in account.
        type(edit, R.id.et_phone, "13800000001");
        TestServer.smsCode(edit, server);
        type(edit, R.id.et_pwd, "changed99");
        type(edit, R.id.et_pwd_again, "changed99");
        edit.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(() -> "手机号与当前账号不符".equals(ShadowToast.getTextOfLatestToast()));

        type(edit, R.id.et_phone, "13800000002");
        TestServer.smsCode(edit, server);
        edit.findViewById(R.id.btn_sure).performClick();
        // A successful change logs the app out, so the flag drops to 0, and the login screen
        // opens.
        TestServer.waitFor(() -> loggedIn() == 0);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        TestServer.next(edit, LoginActivity.class);
        // The store keeps the password in the pwd field, and the assertion expects it there
        // exactly as typed.
        assertEquals("changed99", server.store.find("users", "id", "2").get("pwd").getAsString());
        TestServer.login("13800000002", "changed99");
    }

    /** J8: a login on another device ends this session: its next call opens the login screen with type -1. */
    @Test
    public void loginElsewhereForcesLogout() throws Exception {
        TestServer.login("13800000002", "12345678");
        // A second client logs the same account in by posting a form straight to the API address,
        // outside the app, so the app's session is replaced on the server.
        HttpURLConnection other = (HttpURLConnection) new URL(HttpIP.IP).openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write("action=user_login&tel=13800000002&pwd=12345678".getBytes(StandardCharsets.UTF_8));
        }
        // A 200 shows the other login was answered before the app makes its next call.
        assertEquals(200, other.getResponseCode());

        // The invitation screen calls the server as it starts, and the answer to that call ends
        // the session without any click.
        YaoQingActivity invite = Robolectric.buildActivity(YaoQingActivity.class).setup().get();
        TestServer.waitFor(() -> loggedIn() == 0);
        Intent next = shadowOf(invite).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // type -1 marks the forced logout for the login screen; reading with default 0 means a
        // missing extra fails the check.
        assertEquals(-1, next.getIntExtra("type", 0));
    }

    /** J8: a disabled account gets the disabled notice on its next call; confirming it logs out to the login screen. */
    @Test
    public void disabledAccountIsLoggedOut() throws Exception {
        TestServer.login("13800000002", "12345678");
        // The store object the server answers from is changed in place, so the next request for
        // this user sees the disabled flag.
        server.store.find("users", "id", "2").addProperty("disabled", 1);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Saving user info is the next call, and its answer brings up the disabled dialog.
        info.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserJinyongDialog);
        UserJinyongDialog dialog = (UserJinyongDialog) ShadowDialog.getLatestDialog();
        TextView sure = dialog.findViewById(R.id.tv_dialog_sure);
        assertNotNull(sure);
        sure.performClick();
        // Confirming logs out at once, so the flag is checked without waiting.
        assertEquals(0, loggedIn());
        TestServer.next(info, LoginActivity.class);
        // The info screen finishes as it hands over to the login screen.
        assertTrue(info.isFinishing());
    }
}
