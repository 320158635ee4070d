/*
 * Exercises the group-buy screens against an in-process backend: browsing the three kinds, joining
 * and paying, shops bidding and users voting, starting group buys as a user or a shop, and
 * confirming receipt and shipping. Each test starts a fresh server and sets isShiming on user 2
 * before anything else runs. Some tests sign in as user 2, while others go through shopTab to act
 * as the shop owner. Payment is never made through a screen: the tests read the PAY_ID or stored
 * join a screen produces and mark it paid in the store with PinTuanActions.markPaid, then reopen
 * screens to see the effect. Helpers shared with QiuGouTest do the list lookups, settling and
 * picture picking.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;
import com.selnolin.jiancai.bean.AddressListBean;
import com.selnolin.jiancai.bean.MyProductBean;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.ui.activity.mall.AddressManagerActivity;
import com.selnolin.jiancai.ui.activity.mall.ShopTestSupport;
import com.selnolin.jiancai.ui.activity.home.ChooseIndexTypeActivity;
import com.selnolin.jiancai.ui.activity.home.GuanLianMallActivity;
import com.selnolin.jiancai.ui.activity.order.PayActivity;
import com.selnolin.jiancai.ui.dialog.FuWuDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;
import server.MoneyActions;
import server.PinTuanActions;

import static com.selnolin.jiancai.ui.activity.home.QiuGouTest.confirmAlert;
import static com.selnolin.jiancai.ui.activity.home.QiuGouTest.findText;
import static com.selnolin.jiancai.ui.activity.home.QiuGouTest.item;
import static com.selnolin.jiancai.ui.activity.home.QiuGouTest.items;
import static com.selnolin.jiancai.ui.activity.home.QiuGouTest.pickPicture;
import static com.selnolin.jiancai.ui.activity.home.QiuGouTest.settle;
import static com.selnolin.jiancai.ui.activity.home.QiuGouTest.started;
import static com.selnolin.jiancai.ui.activity.home.QiuGouTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinTuanTest {

    /**
     * Set in setUp; tests seed and check group buys, joins, bids and services through its store.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Changes the seeded user 2 before any screen has loaded it.
        server.store.find("users", "id", "2").addProperty("isShiming", 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_info);
    }

    private static <T extends Activity> T open(Class<T> type, String id, int role) {
        // Sets the class name explicitly so the intent names the detail screen. Tests pass ROLE 1
        // for the hall's group buy 1 and ROLE 0 for a group buy started by a user.
        Intent intent = new Intent().putExtra("ID", id).putExtra("ROLE", role);
        return Robolectric.buildActivity(type, intent.setClassName("com.selnolin.jiancai", type.getName()))
                .setup().get();
    }

    /** User 2's address, as the address screens keep it. */
    private JsonObject address() {
        // Unlike the order tests, no default flag is set; screens here only get the address
        // through a returned result. The returned object carries the id the store assigned.
        JsonObject a = new JsonObject();
        a.addProperty("uid", "2");
        a.addProperty("person", "李门窗");
        a.addProperty("tel", "13800000002");
        a.addProperty("sheng", "广东省");
        a.addProperty("city", "佛山市");
        a.addProperty("xian", "禅城区");
        a.addProperty("address_two", "季华路1号");
        return server.store.insert("addresses", a);
    }

    /** The address as the address list hands it back to the screen that asked for one. */
    private static AddressListBean.DataBean chosen(JsonObject a) {
        // Only the id and the full address text are filled in; nothing else is passed back.
        AddressListBean.DataBean chosen = new AddressListBean.DataBean();
        chosen.setId(a.get("id").getAsString());
        chosen.setAddress("广东省佛山市禅城区季华路1号");
        return chosen;
    }

    /** Adds a paid join of user 2 to group buy 1 (100 of 100: the group buy is full, so a success). */
    private JsonObject paidFullJoin(int status) {
        // Count 100 fills the whole group buy at 70 each, which gives the price 7000.00. Status 1
        // makes the join wait for shipping (used by the shipping test), and status 2 makes it
        // shipped and waiting for receipt (used by the receipt test).
        JsonObject j = new JsonObject();
        j.addProperty("ptId", "1");
        j.addProperty("uid", "2");
        j.addProperty("FaQiRen", 0);
        j.addProperty("Count", 100);
        j.addProperty("remark", "");
        j.addProperty("person", "李门窗");
        j.addProperty("tel", "13800000002");
        j.addProperty("address", "广东省佛山市禅城区季华路1号");
        j.addProperty("price", "7000.00");
        j.addProperty("status", status);
        j.addProperty("date", "2026-12-05 10:00");
        return server.store.insert("pintuanJoins", j);
    }

    /** The shop owner starts the app, looks at the Me tab (which learns the shop is open), then the shop tab. */
    private static View shopTab() throws Exception {
        View tab = ShopTestSupport.shopTab();
        Activity main = (Activity) tab.getContext();
        // The Me tab is visited first so the stored SHOP_STATUS reaches 3 before the shop tab is
        // opened; the looper is then idled so the tab's content is in place.
        main.findViewById(R.id.tv_my).performClick();
        TestServer.waitFor(() -> PreferencesUtils.getInt(main, SpParam.SHOP_STATUS) == 3);
        main.findViewById(R.id.tv_shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    /** The shop owner opens the group buys of the shop tab. */
    private static ShopPinTuanActivity shopPinTuan() throws Exception {
        View tab = shopTab();
        // started returns the intent the tab's activity launched, and the group-buy screen is
        // built from it with setup.
        tab.findViewById(R.id.iv_pintuan).performClick();
        return Robolectric.buildActivity(ShopPinTuanActivity.class,
                started((Activity) tab.getContext(), ShopPinTuanActivity.class)).setup().get();
    }

    /** Links the shop's product 3 (实木复合室内门) to the group-buy form, as the product picker hands it back. */
    private static void linkProduct(Activity form) throws Exception {
        MyProductBean.DataBean product = new MyProductBean.DataBean();
        product.setId("3");
        product.setTitle("实木复合室内门");
        form.findViewById(R.id.ll_mall).performClick();
        // Result code 2 with the "myProductBean" extra is what the form receives from the product
        // picker.
        shadowOf(form).receiveResult(started(form, GuanLianMallActivity.class), 2,
                new Intent().putExtra("myProductBean", product));
    }

    /** Confirms the FuWuDialog the screen shows before a paid service is used. */
    private static void useService() throws Exception {
        // Waits until the newest dialog is a showing FuWuDialog before confirming it, so the tap
        // does not land on an earlier dialog.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FuWuDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
    }

    /** J40: the group-buy hall opens the three kinds, each listing its group buys from the server. */
    @Test
    public void browseThreeKinds() throws Exception {
        // Each kind's screen is expected to list one group buy from the server.
        PinTuanActivity hall = Robolectric.buildActivity(PinTuanActivity.class).setup().get();
        hall.findViewById(R.id.iv_xianhuo).performClick();
        XianHuoPinTuanActivity xianHuo = TestServer.next(hall, XianHuoPinTuanActivity.class);
        TestServer.waitFor(() -> items(list(xianHuo)) == 1);
        assertEquals("断桥铝平开窗", text(item(list(xianHuo), 0), R.id.tv_mall_name));
        assertEquals("立即参与拼团", text(item(list(xianHuo), 0), R.id.tv_pintuan));

        hall.findViewById(R.id.iv_chengpin).performClick();
        ChengPinPinTuanActivity chengPin = TestServer.next(hall, ChengPinPinTuanActivity.class);
        TestServer.waitFor(() -> items(list(chengPin)) == 1);

        hall.findViewById(R.id.iv_dingzhi).performClick();
        DingZhiPinTuanActivity dingZhi = TestServer.next(hall, DingZhiPinTuanActivity.class);
        TestServer.waitFor(() -> items(list(dingZhi)) == 1);
    }

    /** J41: a user opens a group buy, joins it (the deposit stays unpaid), and once paid is counted in. */
    @Test
    public void joinGroupBuyAndPay() throws Exception {
        TestServer.login("13800000002", "12345678");
        XianHuoPinTuanActivity hall = Robolectric.buildActivity(XianHuoPinTuanActivity.class).setup().get();
        TestServer.waitFor(() -> items(list(hall)) == 1);
        item(list(hall), 0).performClick();
        XianHuoPinTuanInfoActivity info = TestServer.next(hall, XianHuoPinTuanInfoActivity.class);
        View page = info.getWindow().getDecorView();
        // Waits for the page to load its button text before tapping to join.
        TestServer.waitFor(() -> "立即参与拼团".equals(text(page, R.id.tv_btn)));

        info.findViewById(R.id.ll_pintuan).performClick();
        UserCanTuanActivity join = Robolectric.buildActivity(UserCanTuanActivity.class,
                started(info, UserCanTuanActivity.class)).setup().get();
        // The checks run in order: an empty count is refused first, then a missing address.
        join.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入拼团数量", ShadowToast.getTextOfLatestToast());
        ((EditText) join.findViewById(R.id.et_num)).setText("10");
        join.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        AddressListBean.DataBean chosen = chosen(address());
        join.findViewById(R.id.ll_choose_address).performClick();
        shadowOf(join).receiveResult(started(join, AddressManagerActivity.class), 2,
                new Intent().putExtra("AddressInfo", chosen));
        // 10 units at 70 each (7000.00 for 100 in paidFullJoin) gives a price of 700.00.
        assertEquals("700.00", text(join.getWindow().getDecorView(), R.id.tv_price));
        join.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(join::isFinishing);
        Intent pay = started(join, PayActivity.class);
        // The join screen finishes and starts the pay screen with the pay id and the same price.
        String payId = pay.getExtras().getString("PAY_ID");
        assertEquals("700.00", pay.getExtras().getString("PRICE"));

        XianHuoPinTuanInfoActivity again = open(XianHuoPinTuanInfoActivity.class, "1", 1);
        TestServer.waitFor(() -> "立即参与拼团".equals(text(again.getWindow().getDecorView(), R.id.tv_btn)));
        // Before payment the page still offers to join, and the joined count stays 0.
        assertEquals("0", text(again.getWindow().getDecorView(), R.id.tv_yipin_count));

        // Once the pay id is marked paid, a reopened page shows the user as joined with 10 units
        // counted.
        PinTuanActions.markPaid(server.store, payId);
        XianHuoPinTuanInfoActivity paid = open(XianHuoPinTuanInfoActivity.class, "1", 1);
        TestServer.waitFor(() -> "已参与拼团".equals(text(paid.getWindow().getDecorView(), R.id.tv_btn)));
        assertEquals("10", text(paid.getWindow().getDecorView(), R.id.tv_yipin_count));
    }

    /** J41: a shop bids for a user's custom group buy; the bid shows in its list of bidding shops. */
    @Test
    public void shopBidsForCustomGroupBuy() throws Exception {
        // shopTab runs first, so the bid is placed while the shop owner is signed in.
        shopTab();
        DingZhiPinTuanActivity hall = Robolectric.buildActivity(DingZhiPinTuanActivity.class).setup().get();
        TestServer.waitFor(() -> items(list(hall)) == 1);
        item(list(hall), 0).performClick();
        DingZhiPinTuanInfoActivity info = TestServer.next(hall, DingZhiPinTuanInfoActivity.class);
        View page = info.getWindow().getDecorView();
        // Waits until the loaded page shows the figure 3 in its low count before switching tabs
        // and opening the bid dialog.
        TestServer.waitFor(() -> text(page, R.id.tv_low_count).contains("3"));
        info.findViewById(R.id.rb_2).performClick();
        info.findViewById(R.id.ll_pintuan).performClick();
        Dialog bid = ShadowDialog.getLatestDialog();
        ((EditText) bid.findViewById(R.id.et_remark)).setText("本厂可上门测量");
        ((EditText) bid.findViewById(R.id.et_num)).setText("3");
        bid.findViewById(R.id.tv_dialog_sure).performClick();
        // The bid is stored as a pintuanShops row for group buy 3.
        TestServer.waitFor(() -> server.store.where("pintuanShops", "ptId", "3").size() == 1);

        // Reopened with ROLE 0 and IS_SELF 0; the second tab lists the bidding shops in
        // rv_qiangtuan.
        Intent again = new Intent().putExtra("ID", "3").putExtra("ROLE", 0).putExtra("IS_SELF", 0);
        DingZhiPinTuanInfoActivity reopened = Robolectric.buildActivity(DingZhiPinTuanInfoActivity.class,
                again.setClassName("com.selnolin.jiancai", DingZhiPinTuanInfoActivity.class.getName())).setup().get();
        reopened.findViewById(R.id.rb_2).performClick();
        RecyclerView shops = reopened.findViewById(R.id.rv_qiangtuan);
        TestServer.waitFor(() -> items(shops) == 1);
    }

    /** J41: a shop bids for a user's group buy of goods in stock, and the user votes for it, once. */
    @Test
    public void shopBidsAndUserVotes() throws Exception {
        // A deep copy of group buy 1 with its id removed gets a new id on insert and leaves the
        // seeded one unchanged; uid 2 with role 0 makes it a group buy started by user 2.
        JsonObject pt = server.store.find("pintuans", "id", "1").deepCopy();
        pt.remove("id");
        pt.addProperty("uid", "2");
        pt.addProperty("role", 0);
        String id = server.store.insert("pintuans", pt).get("id").getAsString();
        shopTab();
        XianHuoPinTuanInfoActivity info = open(XianHuoPinTuanInfoActivity.class, id, 0);
        TestServer.waitFor(() -> "立即参与拼团".equals(text(info.getWindow().getDecorView(), R.id.tv_btn)));
        info.findViewById(R.id.rb_2).performClick();
        info.findViewById(R.id.ll_pintuan).performClick();
        Dialog bid = ShadowDialog.getLatestDialog();
        ((EditText) bid.findViewById(R.id.et_remark)).setText("佛山本地现货");
        ((EditText) bid.findViewById(R.id.et_num)).setText("50");
        bid.findViewById(R.id.tv_dialog_sure).performClick();
        TestServer.waitFor(() -> server.store.where("pintuanShops", "ptId", id).size() == 1);

        // Signs in as user 2, who started the group buy, to vote for the shop's bid.
        TestServer.login("13800000002", "12345678");
        XianHuoPinTuanInfoActivity mine = open(XianHuoPinTuanInfoActivity.class, id, 0);
        mine.findViewById(R.id.rb_2).performClick();
        RecyclerView shops = mine.findViewById(R.id.rv_qiangtuan);
        TestServer.waitFor(() -> items(shops) == 1);
        View vote = item(shops, 0).findViewById(R.id.tv_toupiao);
        // Checks each of the four views is laid out on screen, naming the view in the failure
        // message.
        for (View v : new View[]{mine.findViewById(R.id.rg_record), mine.findViewById(R.id.ll_pintuan),
                mine.findViewById(R.id.tv_btn), vote}) {
            assertTrue(mine.getResources().getResourceEntryName(v.getId()) + " on screen", TestServer.onScreen(mine.getWindow(), v));
        }
        vote.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        // After one confirmed vote the row shows 1票; the voted label appears and the vote button
        // is hidden, so the user cannot vote again.
        TestServer.waitFor(() -> "1票".equals(text(item(shops, 0), R.id.tv_depiao)));
        assertEquals(View.VISIBLE, item(shops, 0).findViewById(R.id.tv_yitoupiao).getVisibility());
        assertEquals(View.GONE, item(shops, 0).findViewById(R.id.tv_toupiao).getVisibility());
    }

    /** J42: a shop owner starts a group buy of goods in stock from 个人发起 (picture picked in the start's graphics
     *  mode); its deposit goes to payment, and once paid it is listed under 个人发起. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userStartsGroupBuy() throws Exception {
        shopTab();
        JsonObject a = address();
        XianHuoPinTuanActivity hall = Robolectric.buildActivity(XianHuoPinTuanActivity.class).setup().get();
        settle();
        // rb_1 is the tab the started group buy is listed under once paid (个人发起).
        hall.findViewById(R.id.rb_1).performClick();
        hall.findViewById(R.id.btn_sure).performClick();
        UserXianHuoPinTuanActivity form = TestServer.next(hall, UserXianHuoPinTuanActivity.class);
        // An empty form is refused at the count first.
        form.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入拼团数量", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_pin_num)).setText("200");
        ((EditText) form.findViewById(R.id.et_unit)).setText("平方米");
        ((EditText) form.findViewById(R.id.et_price)).setText("300");
        ((EditText) form.findViewById(R.id.et_zixu_num)).setText("50");
        ((EditText) form.findViewById(R.id.et_qipin_num)).setText("100");
        ((EditText) form.findViewById(R.id.et_remark)).setText("拼购断桥铝窗，凑够200平方米");
        form.findViewById(R.id.ll_time).performClick();
        // The time picker is closed by tapping the dialog's 确定 text.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        form.findViewById(R.id.ll_address).performClick();
        shadowOf(form).receiveResult(started(form, AddressManagerActivity.class), 2,
                new Intent().putExtra("AddressInfo", chosen(a)));
        form.findViewById(R.id.ll_type).performClick();
        // Result code 2 with the type ids and name is what the form takes back from the type
        // chooser.
        shadowOf(form).receiveResult(started(form, ChooseIndexTypeActivity.class), 2, new Intent()
                .putExtra("TypeOneId", "2").putExtra("TypeTwoId", "21").putExtra("TypeTwoName", "平开窗"));
        settle();
        form.findViewById(R.id.ll_area).performClick();
        form.findViewById(R.id.tv_finish).performClick();
        pickPicture(form, (RecyclerView) form.findViewById(R.id.rv_pic));
        form.findViewById(R.id.btn_sure).performClick();

        Intent pay = started(form, PayActivity.class);
        // For 200 units at 300 with 50 for the user's own need, the pay screen is given a deposit
        // of 3000.00.
        assertEquals("3000.00", pay.getExtras().getString("PRICE"));
        settle();
        // Switching to the other tab and back reloads the list; while unpaid, the new group buy is
        // not listed.
        hall.findViewById(R.id.rb_2).performClick();
        settle();
        hall.findViewById(R.id.rb_1).performClick();
        settle();
        assertEquals(0, items(list(hall))); // unpaid: not listed yet

        // Marking the pay id paid makes the group buy listed, with the user's own 50 shown as its
        // count.
        PinTuanActions.markPaid(server.store, pay.getExtras().getString("PAY_ID"));
        hall.findViewById(R.id.rb_2).performClick();
        settle();
        hall.findViewById(R.id.rb_1).performClick();
        settle(); // 商家发起 shows one group buy too: wait for 个人发起's own answer
        assertEquals(1, items(list(hall)));
        assertEquals("拼购断桥铝窗，凑够200平方米", text(item(list(hall), 0), R.id.tv_mall_name));
        assertEquals("50", text(item(list(hall), 0), R.id.tv_all_count));
    }

    /** J43: a shop starts a group buy of one of its products (using a group-buy service); it is listed at once for users to join. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shopStartsGroupBuy() throws Exception {
        ShopPinTuanActivity mine = shopPinTuan();
        TestServer.waitFor(() -> items(list(mine)) == 1);
        // Two services are needed because this test starts two group buys.
        MoneyActions.addService(server.store, "1", 2, 2); // the shop holds two group-buy services
        mine.findViewById(R.id.btn_sure).performClick();
        useService();
        ShopXianHuoPinTuanActivity form = Robolectric.buildActivity(ShopXianHuoPinTuanActivity.class,
                started(mine, ShopXianHuoPinTuanActivity.class)).setup().get();
        linkProduct(form);
        ((EditText) form.findViewById(R.id.et_pin_num)).setText("60");
        ((EditText) form.findViewById(R.id.et_price)).setText("799");
        ((EditText) form.findViewById(R.id.et_qipin_num)).setText("80");
        form.findViewById(R.id.btn_sure).performClick();
        // A starting quantity of 80 above a total of 60 is refused; 20 is then accepted.
        assertEquals("起拼数量不能大于拼团数量", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_qipin_num)).setText("20");
        form.findViewById(R.id.ll_time).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((EditText) form.findViewById(R.id.et_remark)).setText("实木复合门工厂直供");
        form.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(form::isFinishing);

        XianHuoPinTuanActivity hall = Robolectric.buildActivity(XianHuoPinTuanActivity.class).setup().get();
        // The hall now lists the seeded group buy and the new one, with the new one first.
        TestServer.waitFor(() -> items(list(hall)) == 2);
        assertEquals("实木复合室内门", text(item(list(hall), 0), R.id.tv_mall_name));

        mine.findViewById(R.id.rb_dingzhi).performClick();
        mine.findViewById(R.id.btn_sure).performClick();
        useService();
        DingZhiFaBuPinTuanActivity custom = Robolectric.buildActivity(DingZhiFaBuPinTuanActivity.class,
                started(mine, DingZhiFaBuPinTuanActivity.class)).setup().get();
        ((EditText) custom.findViewById(R.id.et_pin_num)).setText("5");
        ((EditText) custom.findViewById(R.id.et_remark)).setText("承接整屋定制木门");
        ((EditText) custom.findViewById(R.id.et_beizhu)).setText("到场免费测量");
        custom.findViewById(R.id.ll_time).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        settle();
        custom.findViewById(R.id.ll_pro).performClick();
        RecyclerView provinces = ShadowDialog.getLatestDialog().findViewById(R.id.rv_pro);
        // Picks row 1 of the province dialog; the stored Citylist shows it as the first province.
        item(provinces, 1).performClick();
        ((EditText) custom.findViewById(R.id.et_num)).setText("5");
        pickPicture(custom, (RecyclerView) custom.findViewById(R.id.rv_pic));
        custom.findViewById(R.id.btn_sure).performClick();
        Intent pay = started(custom, PayActivity.class);
        // The custom group buy leads to payment of "1000", and its record is already stored before
        // payment.
        assertEquals("1000", pay.getExtras().getString("PRICE"));
        JsonObject created = server.store.find("pintuans", "Detile", "承接整屋定制木门");
        assertEquals("广东省", created.getAsJsonArray("Citylist").get(0).getAsJsonObject().get("provinceName").getAsString());
        // The service count falls from 2 to 0 after the two starts.
        assertEquals(0, server.store.where("services", "uid", "1").get(0).get("count").getAsInt());
    }

    /** J43: a shop starts a finished-goods group buy (3 group-buy services) with a ladder price; users see it at once. */
    @Test
    public void shopStartsFinishedGoodsGroupBuy() throws Exception {
        ShopPinTuanActivity mine = shopPinTuan();
        // Three services are added, and after this one finished-goods start the count is 0.
        MoneyActions.addService(server.store, "1", 2, 3);
        mine.findViewById(R.id.rb_chengpin).performClick();
        mine.findViewById(R.id.btn_sure).performClick();
        useService();
        ShopChengPinPinTuanActivity form = Robolectric.buildActivity(ShopChengPinPinTuanActivity.class,
                started(mine, ShopChengPinPinTuanActivity.class)).setup().get();
        linkProduct(form);
        ((EditText) form.findViewById(R.id.et_pin_num)).setText("100");
        ((EditText) form.findViewById(R.id.et_price)).setText("899");
        ((EditText) form.findViewById(R.id.et_qipin_num)).setText("30");
        ((EditText) form.findViewById(R.id.et_jiaohuo_day)).setText("15");
        ((EditText) form.findViewById(R.id.et_remark)).setText("成品门批量拼团");
        // The first row of the ladder-price list is filled as 50 units at 850.
        View ladder = ((ViewGroup) form.findViewById(R.id.rv_price)).getChildAt(0);
        ((EditText) ladder.findViewById(R.id.et_num)).setText("50");
        ((EditText) ladder.findViewById(R.id.et_price)).setText("850");
        form.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(form::isFinishing);

        JsonObject created = server.store.find("pintuans", "Detile", "成品门批量拼团");
        // Type "1" marks the finished-goods kind, and the ladder price is stored as entered.
        assertEquals("1", created.get("Type").getAsString());
        assertEquals("850", created.getAsJsonArray("Ladder_price").get(0).getAsJsonObject().get("price").getAsString());
        assertEquals(0, server.store.where("services", "uid", "1").get(0).get("count").getAsInt());
        ChengPinPinTuanActivity hall = Robolectric.buildActivity(ChengPinPinTuanActivity.class).setup().get();
        // Users see the seeded finished-goods group buy and the new one at once, without any
        // payment step.
        TestServer.waitFor(() -> items(list(hall)) == 2);
    }

    /** J44: a successful group buy shows in the user's list; the user confirms receipt of the shipped goods. */
    @Test
    public void myGroupBuysAndConfirmReceipt() throws Exception {
        // A join with status 2 shows as waiting for receipt; confirming it sets status 3.
        JsonObject j = paidFullJoin(2);
        TestServer.login("13800000002", "12345678");
        MyPinTuanActivity mine = Robolectric.buildActivity(MyPinTuanActivity.class).setup().get();
        TestServer.waitFor(() -> items(list(mine)) == 1);
        item(list(mine), 0).performClick();
        MyXianHuoInfoActivity info = TestServer.next(mine, MyXianHuoInfoActivity.class);
        View page = info.getWindow().getDecorView();
        TestServer.waitFor(() -> "待收货".equals(text(page, R.id.tv_shop_status)));
        info.findViewById(R.id.tv_sure_shouhuo).performClick();
        confirmAlert(info);
        TestServer.waitFor(() -> j.get("status").getAsInt() == 3);
    }

    /** J45: the shop sees its group buy succeed and ships to the paid participant. */
    @Test
    public void shopShipsSuccessfulGroupBuy() throws Exception {
        // A join with status 1 gives the shop's buyer row a ship button.
        JsonObject j = paidFullJoin(1);
        ShopPinTuanActivity mine = shopPinTuan();
        TestServer.waitFor(() -> items(list(mine)) == 1);
        item(list(mine), 0).performClick();
        ShopXianHuoInfoActivity info = TestServer.next(mine, ShopXianHuoInfoActivity.class);
        RecyclerView buyers = info.findViewById(R.id.rv_info);
        TestServer.waitFor(() -> items(buyers) == 1);
        assertEquals("发货", text(item(buyers, 0), R.id.tv_fahuo));
        item(buyers, 0).findViewById(R.id.tv_fahuo).performClick();
        Dialog ship = ShadowDialog.getLatestDialog();
        ((EditText) ship.findViewById(R.id.et_wuliu_name)).setText("顺丰速运");
        ((EditText) ship.findViewById(R.id.et_wuliu_num)).setText("SF1234567890");
        ship.findViewById(R.id.tv_dialog_sure).performClick();
        // Shipping sets status 2 on the stored join.
        TestServer.waitFor(() -> j.get("status").getAsInt() == 2);
        // The main looper is idled a little longer before the tracking number is checked on the
        // same stored join.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("SF1234567890", j.get("wuliuNum").getAsString());
    }
}
