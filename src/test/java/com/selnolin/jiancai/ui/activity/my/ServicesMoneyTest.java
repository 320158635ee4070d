/*
 * Exercises the promotion-service, gold-coin, wallet and card-pack screens of a logged-in user
 * against a BackendServer started per test, reading the server's store to confirm what each tap
 * changed. The helpers poll instead of sleeping. item waits until a RecyclerView holds the
 * position and has bound its view, opened waits until a screen started after a server answer is
 * the expected one, and toast waits for a toast text. buyWithCoins is shared by three tests and
 * returns the coin payment screen right after its confirm tap. Payments made outside the app are
 * settled in the store through MoneyActions.paid, and some screens are refreshed by pausing and
 * resuming their controller.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.WXAuthorizationBean;
import com.selnolin.jiancai.ui.activity.main.MainActivity;
import com.selnolin.jiancai.ui.activity.order.PayActivity;
import com.selnolin.jiancai.ui.activity.order.PayJinBiActivity;
import com.selnolin.jiancai.ui.activity.order.PaySuccessActivity;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.MoneyActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J51-J55: promotion services, gold coins, wallet and card pack, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class ServicesMoneyTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject row(String table, String field, String value) {
        // Returns the matching row of the server store, or null when there is none, which the sale
        // check in the presale test relies on.
        return server.store.find(table, field, value);
    }

    private int held(String uid, int type) {
        // Reads the count of the user's first services row of this type; with no such row the
        // result is 0, so a missing row and a count of 0 read the same.
        for (JsonObject s : server.store.where("services", "uid", uid)) {
            if (s.get("type").getAsInt() == type) {
                return s.get("count").getAsInt();
            }
        }
        return 0;
    }

    /** The list item at pos, once the answer filled the list. */
    private static View item(Activity a, int list, int pos) throws Exception {
        RecyclerView rv = a.findViewById(list);
        // The adapter must hold pos before scrolling. Scrolling makes the RecyclerView bind a
        // holder for pos, which is then awaited because findViewHolderForAdapterPosition returns
        // null for rows not bound.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() > pos);
        rv.scrollToPosition(pos);
        TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The screen from opens once an answer arrived (TestServer.next for screens opened after a server call). */
    private static <T extends Activity> T opened(Activity from, Class<T> expected) throws Exception {
        TestServer.waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            // Waits until the next started intent names the expected class, for example
            // PaySuccessActivity once the coin payment has been answered, and only then lets
            // TestServer.next take it.
            return next != null && next.getComponent().getClassName().equals(expected.getName());
        });
        return TestServer.next(from, expected);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void toast(String msg) throws Exception {
        TestServer.waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From 我的推广 → 单项服务, buys the service at pos with gold coins; returns the success screen's opener. */
    private PayJinBiActivity buyWithCoins(MyTuiGuangActivity home, int pos) throws Exception {
        home.findViewById(R.id.iv_danxiang).performClick();
        FuWuDanXiangActivity list = TestServer.next(home, FuWuDanXiangActivity.class);
        item(list, R.id.rv_info, pos).findViewById(R.id.tv_buy).performClick();
        PayJinBiActivity pay = TestServer.next(list, PayJinBiActivity.class);
        // Only the confirm tap is made here; callers wait themselves for the success screen, a
        // toast or the screen finishing.
        pay.findViewById(R.id.btn_sure).performClick();
        return pay;
    }

    /** J51: a single service bought with gold coins takes them and shows in the coin detail; a package waits for payment. */
    @Test
    public void buysServiceWithGoldCoinsAndPackageWaitsForPayment() throws Exception {
        TestServer.login("13800000001", "12345678");
        MyTuiGuangActivity home = Robolectric.buildActivity(MyTuiGuangActivity.class).setup().get();
        PayJinBiActivity pay = buyWithCoins(home, 1);
        // Service 1 costs 10 coins: after it the user has 90 coins (100 − 10) and holds one type 4
        // service.
        assertEquals("10", text(pay.getWindow().getDecorView(), R.id.tv_jinbi));
        opened(pay, PaySuccessActivity.class);
        assertEquals("90", row("users", "id", "1").get("JinBi").getAsString());
        assertEquals(1, held("1", 4));

        JinBiActivity coins = Robolectric.buildActivity(JinBiActivity.class).setup().get();
        TestServer.waitFor(() -> "90".equals(text(coins.getWindow().getDecorView(), R.id.tv_money)));
        coins.findViewById(R.id.ll_mingxi).performClick();
        JinBiDetailActivity detail = TestServer.next(coins, JinBiDetailActivity.class);
        // Row 0 of the coin detail is expected to be this purchase's entry.
        View last = item(detail, R.id.rv_info, 0);
        assertEquals("购买预售清仓服务", text(last, R.id.tv_title));
        assertEquals("-10金币", text(last, R.id.tv_price));

        // The package is paid with money, not coins: choosing it opens PayActivity showing 198,
        // with the PAY_ID of an unpaid order.
        home.findViewById(R.id.iv_taocan).performClick();
        FuWuTaoCanActivity taocan = TestServer.next(home, FuWuTaoCanActivity.class);
        item(taocan, R.id.rv_taocan, 0).performClick();
        taocan.findViewById(R.id.btn_sure).performClick();
        PayActivity payPackage = opened(taocan, PayActivity.class);
        assertEquals("198", text(payPackage.getWindow().getDecorView(), R.id.tv_money));
        String oid = payPackage.getIntent().getStringExtra("PAY_ID");
        payPackage.findViewById(R.id.rb_2).performClick();
        payPackage.findViewById(R.id.btn_sure).performClick();
        // Choosing rb_2 and confirming ends in a toast that WeChat is not installed; the order
        // stays at state 0 and no type 2 service is added.
        toast("没有安装微信");
        assertEquals(0, row("payOrders", "Pay_oid", oid).get("state").getAsInt());
        assertEquals(0, held("1", 2));
        MoneyActions.paid(server.store, oid);
        assertEquals(5, held("1", 2));
        // Settling the order in the store grants the package: type 2 goes from 0 to 5 and type 4
        // from 1 to 11, so 5 and 10 are added.
        assertEquals(11, held("1", 4));
    }

    /** J52: a bought sub-account is managed: renamed and renewed with gold coins. */
    @Test
    public void managesBoughtSubAccount() throws Exception {
        TestServer.login("13800000001", "12345678");
        MyTuiGuangActivity home = Robolectric.buildActivity(MyTuiGuangActivity.class).setup().get();
        // Service 6 is the one later listed as the sub-account service; the test waits for the
        // coin payment screen to finish before opening the user's services.
        TestServer.waitFor(buyWithCoins(home, 6)::isFinishing);
        home.findViewById(R.id.iv_wode).performClick();
        MyTuiGuangFuWuActivity mine = TestServer.next(home, MyTuiGuangFuWuActivity.class);
        View sub = item(mine, R.id.rv_info, 0);
        assertEquals("子账号服务", text(sub, R.id.tv_text));
        sub.findViewById(R.id.tv_manager).performClick();
        AccountManagerActivity manager = TestServer.next(mine, AccountManagerActivity.class);
        View account = item(manager, R.id.rv_info, 0);
        assertEquals("子账号1", text(account, R.id.tv_name));
        // The current end time is kept so the renewal can be shown to move it later.
        String end = row("childAccounts", "uid", "1").get("endTime").getAsString();

        account.findViewById(R.id.tv_edit).performClick();
        Intent editIntent = shadowOf(manager).peekNextStartedActivity();
        EditAccountActivity edit = TestServer.next(manager, EditAccountActivity.class);
        type(edit, R.id.et_account, "门店一");
        type(edit, R.id.et_phone, "13900000009");
        edit.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(edit::isFinishing);
        // The manager is handed result code 2 with an empty intent by hand, after which its first
        // row must show the new name.
        shadowOf(manager).receiveResult(editIntent, 2, new Intent());
        TestServer.waitFor(() -> "门店一".equals(text(item(manager, R.id.rv_info, 0), R.id.tv_name)));

        item(manager, R.id.rv_info, 0).findViewById(R.id.tv_xufei).performClick();
        PayJinBiActivity renew = TestServer.next(manager, PayJinBiActivity.class);
        assertEquals("50", text(renew.getWindow().getDecorView(), R.id.tv_jinbi));
        renew.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(renew::isFinishing);
        // The renewal costs 50 and leaves 0 coins, so the sub-account purchase before it left
        // exactly 50.
        assertEquals("0", row("users", "id", "1").get("JinBi").getAsString());
        // The comparison is on the stored strings, so the renewed end time must sort after the old
        // one.
        assertTrue(row("childAccounts", "uid", "1").get("endTime").getAsString().compareTo(end) > 0);
    }

    /** J52: the presale/clearance service puts a product on sale for the chosen price, and it can be taken off. */
    @Test
    public void usesPresaleServiceOnProduct() throws Exception {
        TestServer.login("13800000001", "12345678");
        JsonObject service = new JsonObject();
        service.addProperty("uid", "1");
        service.addProperty("type", 4);
        service.addProperty("count", 2);
        // Inserts two presale services (type 4) instead of buying them, so using one leaves 1.
        server.store.insert("services", service);
        MyTuiGuangActivity home = Robolectric.buildActivity(MyTuiGuangActivity.class).setup().get();
        home.findViewById(R.id.iv_wode).performClick();
        MyTuiGuangFuWuActivity mine = TestServer.next(home, MyTuiGuangFuWuActivity.class);
        item(mine, R.id.rv_info, 0).findViewById(R.id.tv_use).performClick();
        MiaoShaFuWuActivity miaosha = TestServer.next(mine, MiaoShaFuWuActivity.class);
        JsonObject product = null;
        for (int i = 0; product == null; i++) { // the first of the shop's products not on sale yet
            View choice = item(miaosha, R.id.rv_mall, i);
            product = row("products", "title", text(choice, R.id.tv_name));
            // A product already in sales is set back to null so the loop goes on; every visited
            // row is clicked, and the last one clicked is the first product not yet on sale.
            product = row("sales", "pid", product.get("id").getAsString()) == null ? product : null;
            choice.performClick();
        }
        miaosha.findViewById(R.id.btn_sure).performClick();
        MiaoShaFuWuInfoActivity info = TestServer.next(miaosha, MiaoShaFuWuInfoActivity.class);
        String title = product.get("title").getAsString();
        assertEquals(title, text(info.getWindow().getDecorView(), R.id.tv_name));
        // Price 999 and quantity 5 are entered, and the stored sale must keep the price as "999".
        type(info, R.id.et_money, "999");
        type(info, R.id.et_num, "5");
        info.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(info::isFinishing);
        assertEquals(1, held("1", 4));
        assertEquals("999", row("sales", "pid", product.get("id").getAsString()).get("price").getAsString());

        miaosha.findViewById(R.id.rb_2).performClick();
        View sale = item(miaosha, R.id.rv_miaosha, 0);
        assertEquals(title, text(sale, R.id.tv_name));
        RecyclerView sales = miaosha.findViewById(R.id.rv_miaosha);
        // The sale count is read before one is taken off, since other sales may be listed too;
        // taking one off must leave one fewer.
        int before = sales.getAdapter().getItemCount();
        sale.findViewById(R.id.tv_xiajia).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        TestServer.waitFor(() -> sales.getAdapter().getItemCount() == before - 1);
    }

    /** J53: 我的 → 我的金币 → 充值 makes an unpaid order; once paid the coins arrive and WeChat's notice opens the success page. */
    @Test
    public void rechargeAddsCoinsOnlyWhenPaid() throws Exception {
        TestServer.login("13800000001", "12345678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_my).performClick();
        // Idling the main looper runs the tasks posted by the tab switch before tv_jinbi is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_jinbi).performClick();
        // The controller is kept so that this screen can be paused and resumed later to show the
        // new balance.
        ActivityController<JinBiActivity> coinsScreen = Robolectric.buildActivity(JinBiActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        JinBiActivity coins = coinsScreen.get();
        TestServer.waitFor(() -> "100".equals(text(coins.getWindow().getDecorView(), R.id.tv_money)));
        coins.findViewById(R.id.btn_sure).performClick();
        ChongZhiActivity chongzhi = TestServer.next(coins, ChongZhiActivity.class);
        item(chongzhi, R.id.rv_price, 0).performClick();
        chongzhi.findViewById(R.id.btn_sure).performClick();
        JinbiRechargeActivity recharge = opened(chongzhi, JinbiRechargeActivity.class);
        // The first price option shows 10 to pay; the order id arrives as the ORDER_SN extra.
        assertEquals("10", text(recharge.getWindow().getDecorView(), R.id.tv_money));
        String oid = recharge.getIntent().getStringExtra("ORDER_SN");
        recharge.findViewById(R.id.rb_2).performClick();
        recharge.findViewById(R.id.btn_sure).performClick();
        assertEquals(0, row("payOrders", "Pay_oid", oid).get("state").getAsInt());
        // Choosing rb_2 and confirming does not pay: the order stays at state 0 and the balance
        // stays at 100.
        assertEquals("100", row("users", "id", "1").get("JinBi").getAsString());

        MoneyActions.paid(server.store, oid);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // A successful PayResp (errCode 0) is given to the WeChat callback activity, and the test
        // then expects JinbiPaySuccessActivity to be started from the recharge screen.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        TestServer.next(recharge, JinbiPaySuccessActivity.class);
        // After the pause and resume the coin screen must show 200, the old 100 plus the 100 just
        // paid for.
        coinsScreen.pause().resume();
        TestServer.waitFor(() -> "200".equals(text(coins.getWindow().getDecorView(), R.id.tv_money)));
        coins.findViewById(R.id.ll_mingxi).performClick();
        JinBiDetailActivity detail = TestServer.next(coins, JinBiDetailActivity.class);
        assertEquals("+100金币", text(item(detail, R.id.rv_info, 0), R.id.tv_price));
    }

    /**
     * J54: the seeded shop user opens the wallet from the Me tab and withdraws part of the seeded balance to the bound
     * Alipay account; no amount and more than the balance are refused; balance and detail follow.
     */
    @Test
    public void withdrawsFromWallet() throws Exception {
        TestServer.login("13800000001", "12345678");
        JsonObject zfb = new JsonObject();
        zfb.addProperty("uid", "1");
        zfb.addProperty("name", "张建材");
        zfb.addProperty("brankNum", "zjc@example.com");
        // Binds an Alipay account directly in the store, so the withdrawal screen has one to show.
        server.store.insert("zfbAccounts", zfb);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = TestServer.meTab(main, "张建材");
        me.findViewById(R.id.tv_money_package).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<MoneyPackageActivity> walletScreen = Robolectric.buildActivity(MoneyPackageActivity.class, open).setup();
        MoneyPackageActivity wallet = walletScreen.get();
        // The wallet balance reads 1280.00 before any withdrawal.
        assertEquals("1280.00", text(wallet.getWindow().getDecorView(), R.id.tv_money));
        wallet.findViewById(R.id.btn_sure).performClick();
        TiXianActivity tixian = TestServer.next(wallet, TiXianActivity.class);
        TestServer.waitFor(() -> "zjc@example.com".equals(text(tixian.getWindow().getDecorView(), R.id.tv_bind_zfb)));
        tixian.findViewById(R.id.btn_sure).performClick();
        // An empty amount is refused at once, so this toast is checked without waiting.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(tixian, R.id.et_money, "1300");
        tixian.findViewById(R.id.btn_sure).performClick();
        // 1300 is more than the 1280.00 balance and is refused; 200 then passes, leaving 1080.00.
        toast("提现金额不能大于钱包余额");
        type(tixian, R.id.et_money, "200");
        tixian.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(tixian::isFinishing);

        walletScreen.pause().resume();
        TestServer.waitFor(() -> "1080.00".equals(text(wallet.getWindow().getDecorView(), R.id.tv_money)));
        wallet.findViewById(R.id.ll_mingxi).performClick();
        MoneyDetailActivity detail = TestServer.next(wallet, MoneyDetailActivity.class);
        View last = item(detail, R.id.rv_info, 0);
        assertEquals("提现申请", text(last, R.id.tv_title));
        assertEquals("-200.00", text(last, R.id.tv_price));
        // Row 0 is the new withdrawal of -200.00; row 1, +300.00, is an entry already there before
        // this withdrawal.
        assertEquals("+300.00", text(item(detail, R.id.rv_info, 1), R.id.tv_price));
    }

    /** J55: binds a bank card, an Alipay account and (after WeChat's authorisation) a WeChat account. */
    @Test
    public void bindsCardPackAccounts() throws Exception {
        TestServer.login("13800000001", "12345678");
        ActivityController<KaPackageActivity> packScreen = Robolectric.buildActivity(KaPackageActivity.class).setup();
        KaPackageActivity pack = packScreen.get();
        // The decor view is kept for the polls below, each of which reads labels from it.
        View packView = pack.getWindow().getDecorView();
        // The bank-status label must show the unbound text before anything is bound.
        TestServer.waitFor(() -> "绑定账号".equals(text(packView, R.id.tv_bank_statues)));

        pack.findViewById(R.id.ll_bank_card).performClick();
        BankCardActivity bank = TestServer.next(pack, BankCardActivity.class);
        // The add button is awaited until visible before it is clicked.
        TestServer.waitFor(() -> bank.findViewById(R.id.iv_add_bankcard).getVisibility() == View.VISIBLE);
        bank.findViewById(R.id.iv_add_bankcard).performClick();
        BindBankCardActivity bindBank = TestServer.next(bank, BindBankCardActivity.class);
        type(bindBank, R.id.et_name, "张建材");
        type(bindBank, R.id.et_bank_name, "中国工商银行");
        type(bindBank, R.id.et_bank_num, "6222020000123456");
        bindBank.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(bindBank::isFinishing);

        pack.findViewById(R.id.ll_zfb).performClick();
        ZfbActivity zfb = TestServer.next(pack, ZfbActivity.class);
        // As with the bank card, the add button is awaited until visible before the click.
        TestServer.waitFor(() -> zfb.findViewById(R.id.iv_add_zfb).getVisibility() == View.VISIBLE);
        zfb.findViewById(R.id.iv_add_zfb).performClick();
        BindZfbActivity bindZfb = TestServer.next(zfb, BindZfbActivity.class);
        type(bindZfb, R.id.et_name, "张建材");
        type(bindZfb, R.id.et_account, "zjc@example.com");
        bindZfb.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(bindZfb::isFinishing);

        pack.findViewById(R.id.ll_wx).performClick();
        WXActivity wx = TestServer.next(pack, WXActivity.class);
        wx.findViewById(R.id.iv_add_wx).performClick();
        // Only the openid is set on the authorisation bean; it must end up as openId in the
        // wxAccounts row.
        WXAuthorizationBean auth = new WXAuthorizationBean();
        auth.setOpenid("oWX123");
        EventBusUtil.sendEvent(new Event<>(14, auth)); // what WXEntryActivity reports after WeChat's authorisation
        BindWXActivity bindWx = TestServer.next(wx, BindWXActivity.class);
        type(bindWx, R.id.et_name, "张建材");
        bindWx.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(bindWx::isFinishing);

        packScreen.pause().resume();
        // After the resume all three bindings must show; the bank label joins the bank name with
        // the card's last six digits, so 6222020000123456 gives 123456.
        TestServer.waitFor(() -> "中国工商银行(123456)".equals(text(packView, R.id.tv_bank_name))
                && "zjc@example.com".equals(text(packView, R.id.tv_bind_zfb))
                && "张建材".equals(text(packView, R.id.tv_bind_wx)));
        assertEquals("oWX123", row("wxAccounts", "uid", "1").get("openId").getAsString());
    }

    /** Rules: too few gold coins are refused by the server; an empty wallet can't be withdrawn from. */
    @Test
    public void refusesWithoutEnoughCoinsOrMoney() throws Exception {
        // The second seeded user has 0 coins, so buying service 0 is refused by the server and
        // neither the coins nor the type 2 services change.
        TestServer.login("13800000002", "12345678");
        MyTuiGuangActivity home = Robolectric.buildActivity(MyTuiGuangActivity.class).setup().get();
        buyWithCoins(home, 0);
        toast("金币余额不足，请先充值");
        assertEquals("0", row("users", "id", "2").get("JinBi").getAsString());
        assertEquals(0, held("2", 2));

        // The wallet is opened directly with a money extra of "0.00", and the refusal toast is
        // read at once without waiting.
        Intent open = new Intent().putExtra("money", "0.00");
        open.setClassName("com.selnolin.jiancai", MoneyPackageActivity.class.getName());
        MoneyPackageActivity wallet = Robolectric.buildActivity(MoneyPackageActivity.class, open).setup().get();
        wallet.findViewById(R.id.btn_sure).performClick();
        assertEquals("钱包余额为0，不能提现", ShadowToast.getTextOfLatestToast());
    }
}
