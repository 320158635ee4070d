/*
 * Drives the buying, order-list and review screens under Robolectric against an in-process backend
 * whose store the tests both seed and inspect. Each test starts a fresh server and signs in as the
 * buyer before it runs, and stops the server after. The helpers chain together: buy opens a
 * product screen and taps through its buy panel, confirmScreen follows that to order confirmation,
 * and order types a deposit, places the order and follows on to the pay screen. lastOrder then
 * reads the newest stored order. To reach screens that need paid, shipped or received orders,
 * tests change stored orders directly (markPaid, the state property) and then assert on both the
 * store and the visible text.
 */
package com.selnolin.jiancai.ui.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;
import com.selnolin.jiancai.ui.activity.mall.AddressManagerActivity;
import com.selnolin.jiancai.ui.activity.mall.MallInfoActivity;
import com.selnolin.jiancai.ui.activity.my.MyPingJiaActivity;
import com.selnolin.jiancai.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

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
import server.OrderActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26 buying and paying, J28 the buyer's orders, J29 reviews; the buyer is the seeded user without a shop. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Replaced in every setUp, so helpers that read server.store only work once setUp has run.
     */
    private BackendServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Login follows start, so each test begins signed in as the buyer against a new, freshly
        // seeded store.
        server = TestServer.start();
        TestServer.login("13800000002", "12345678");
    }

    @After
    public void tearDown() {
        // Stopping here lets the next test's start begin from the seeded data rather than from
        // this test's orders and addresses.
        server.stop();
    }

    /**
     * Casts without checking, so passing a view that is not a TextView throws ClassCastException.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Taps the button of the confirmation dialog that shows last. */
    private static void confirm(String button) {
        // Only the newest dialog is searched, so this must be called right after the tap that
        // opened the confirmation; an older dialog still showing would be ignored.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestServer.withText(dialog.getWindow().getDecorView(), button).performClick();
    }

    private static View item(Activity screen, int position) throws Exception {
        // Every list screen used with this helper keeps its rows in rv_info.
        RecyclerView list = screen.findViewById(R.id.rv_info);
        // The list fills only after the server answers, so this waits for the holder at that
        // position to be bound; the second lookup below repeats it because the lambda's result is
        // not kept.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Marked as default with ismoren 1; order relies on the confirmation screen picking it up by
     * itself, without going through the address list.
     */
    private void addAddress() {
        JsonObject a = new JsonObject();
        a.addProperty("uid", "2");
        a.addProperty("person", "李门窗");
        a.addProperty("tel", "13800000002");
        a.addProperty("sheng", "广东省");
        a.addProperty("city", "佛山市");
        a.addProperty("xian", "禅城区");
        a.addProperty("address_two", "季华路1号");
        a.addProperty("ismoren", 1);
        server.store.insert("addresses", a);
    }

    /** On the product screen: 立即购买, then 购买 in the buy panel. */
    private MallInfoActivity buy(String id) throws Exception {
        MallInfoActivity info = Robolectric.buildActivity(MallInfoActivity.class,
                new Intent(app, MallInfoActivity.class).putExtra("ID", id)).setup().get();
        // Waits for the product name before tapping, so the buy panel opens for a loaded product.
        TestServer.waitFor(() -> !text(info.findViewById(R.id.tv_name)).isEmpty());
        info.findViewById(R.id.tv_buy).performClick();
        // The buy panel is taken to be the newest dialog after tv_buy is tapped; 购买 is tapped
        // inside it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy_buy).performClick();
        return info;
    }

    /** Buying product 1 opens the order confirmation. */
    private ConfirmOrderActivity confirmScreen() throws Exception {
        return TestServer.next(buy("1"), ConfirmOrderActivity.class);
    }

    /** Orders product 1 with a deposit, up to the pay screen. */
    private PayActivity order(String deposit) throws Exception {
        ConfirmOrderActivity confirm = confirmScreen();
        // Typing the deposit before the default address shows would risk the refusal that
        // orderNeedsAddressAndDeposit checks for.
        TestServer.waitFor(() -> "李门窗".equals(text(confirm.findViewById(R.id.tv_name))));
        ((EditText) confirm.findViewById(R.id.et_money)).setText(deposit);
        // Counts the orders before the tap, so the wait below only passes once a new order is
        // stored; the screen must then finish before the pay screen is taken from it.
        int before = server.store.table("orders").size();
        confirm.findViewById(R.id.tv_xiadan).performClick();
        TestServer.waitFor(() -> server.store.table("orders").size() > before);
        TestServer.waitFor(() -> confirm.isFinishing());
        return TestServer.next(confirm, PayActivity.class);
    }

    private JsonObject lastOrder() {
        // Takes the last row, so it relies on rows staying in insertion order; an empty orders
        // table makes get(-1) throw.
        return server.store.table("orders").get(server.store.table("orders").size() - 1);
    }

    /**
     * Tests pair the two extras as status "0" with position 1, "2" with 3 and "3" with 4.
     */
    private UserOrderActivity orders(String status, int position) {
        Intent intent = new Intent(app, UserOrderActivity.class).putExtra("STATUS", status).putExtra("POSITION", position);
        return Robolectric.buildActivity(UserOrderActivity.class, intent).setup().get();
    }

    /** J26: the order is built from the product and the default address; WeChat Pay answers unpaid; its success notice opens the success page. */
    @Test
    public void confirmOrderAndPay() throws Exception {
        // The address has to exist before order opens the confirmation screen, or no default
        // address is shown.
        addAddress();
        PayActivity pay = order("100");
        JsonObject o = lastOrder();
        assertEquals("2", o.get("uid").getAsString());
        assertEquals("1", o.get("shopId").getAsString());
        assertEquals(0, o.get("state").getAsInt());
        // The typed deposit "100" is stored as "100.00" and shows the same way on the pay screen.
        assertEquals("100.00", o.get("money").getAsString());
        assertEquals("季华路1号", o.get("address").getAsString());
        assertEquals("100.00", text(pay.findViewById(R.id.tv_money)));

        // This payment choice leads down the WeChat path; with no WeChat app on the Robolectric
        // device the screen only toasts, and the order stays unpaid (state 0).
        pay.findViewById(R.id.rb_2).performClick();
        pay.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(() -> "没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, lastOrder().get("state").getAsInt());

        // Pay ids for orders are "O" plus the order id. Marking it paid before the simulated
        // onResp with errCode 0 is what lets the detail page opened later show 待发货.
        OrderActions.markPaid(server.store, "O" + o.get("id").getAsString());
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        PaySuccessActivity success = TestServer.next(pay, PaySuccessActivity.class);
        assertEquals("实付金额 : ¥100.00", text(success.findViewById(R.id.tv_money)));
        // From the success page this button leads to the detail page of the order just paid.
        success.findViewById(R.id.tv_function_1).performClick();
        UserOrderInfoActivity info = TestServer.next(success, UserOrderInfoActivity.class);
        TestServer.waitFor(() -> "待发货".equals(text(info.findViewById(R.id.tv_order_type))));
    }

    /** J26 rule: a product with specs is bought only with one chosen; the chosen spec is framed and goes to the order. */
    @Test
    public void specMustBeChosenAndIsFramed() throws Exception {
        JsonArray specs = new JsonArray();
        // Two specs, so the panel list has rows 0 and 1; row 1 is "1.4mm".
        for (String name : new String[]{"1.2mm", "1.4mm"}) {
            JsonObject spec = new JsonObject();
            spec.addProperty("SkuName", name);
            specs.add(spec);
        }
        // Adding skuDic to the stored product 1 before buy makes the product one that has specs,
        // so buying without a choice is refused with a toast and the panel stays open.
        server.store.find("products", "id", "1").add("skuDic", specs);
        MallInfoActivity info = buy("1");
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        Dialog panel = ShadowDialog.getLatestDialog();
        RecyclerView list = panel.findViewById(R.id.rv_guige);
        // onScreen runs on the list before each getChildAt; only its result for the chosen row is
        // asserted.
        TestServer.onScreen(panel.getWindow(), list);
        list.getChildAt(1).performClick();
        TestServer.onScreen(panel.getWindow(), list);
        View chosen = list.getChildAt(1).findViewById(R.id.rl_type);
        assertTrue(TestServer.onScreen(panel.getWindow(), chosen));
        // A background built from bg_f7ddc9_4 is what frames the chosen row.
        assertEquals(R.drawable.bg_f7ddc9_4, shadowOf(chosen.getBackground()).getCreatedFromResId());
        panel.findViewById(R.id.tv_buy_buy).performClick();
        // The chosen spec reaches the confirmation screen as the "Sku" extra.
        assertEquals("1.4mm", TestServer.next(info, ConfirmOrderActivity.class).getIntent().getStringExtra("Sku"));
    }

    /**
     * J26 rules: without an address the order is refused as the screen says; with one picked from the list, an order
     * without a deposit is too; the seeded shop that takes payment offline sends the buyer to it instead of an order, and its order placed
     * earlier is paid by transfer: 确认支付 shows the transfer notice, then the success page.
     */
    @Test
    public void orderNeedsAddressAndDeposit() throws Exception {
        ConfirmOrderActivity confirm = confirmScreen();
        // With no address stored the screen toasts as soon as it loads, and placing the order is
        // refused with a second toast.
        TestServer.waitFor(() -> "请添加收货地址".equals(ShadowToast.getTextOfLatestToast()));
        confirm.findViewById(R.id.tv_xiadan).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        addAddress();
        confirm.findViewById(R.id.ll_choose_address).performClick();
        // The request intent is peeked before next takes the started activity, so it can later be
        // handed to receiveResult together with the list's result code and intent.
        Intent request = shadowOf(confirm).peekNextStartedActivityForResult().intent;
        AddressManagerActivity choose = TestServer.next(confirm, AddressManagerActivity.class);
        item(choose, 0).performClick();
        shadowOf(confirm).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("李门窗", text(confirm.findViewById(R.id.tv_name)));
        confirm.findViewById(R.id.tv_xiadan).performClick();
        // With an address but an empty deposit, placing the order is refused.
        assertEquals("请输入定金金额", ShadowToast.getTextOfLatestToast());

        // Product 5 belongs to the shop that takes payment offline: a notice dialog appears, no
        // screen starts, and the orders table still holds only the one order it had before this
        // test.
        MallInfoActivity offline = buy("5");
        assertEquals("该商家未开通上线支付功能，请于商家联系！", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)));
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertEquals(1, server.store.table("orders").size());

        // Switches to the other seeded account; its unpaid order comes first under status "0".
        TestServer.login("13800000001", "12345678");
        UserOrderActivity toPay = orders("0", 1);
        item(toPay, 0).findViewById(R.id.tv_pay).performClick();
        PayActivity pay = TestServer.next(toPay, PayActivity.class);
        pay.findViewById(R.id.btn_sure).performClick();
        // Closing the transfer notice with iv_close is what leads on to the success page.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        TestServer.next(pay, PaySuccessActivity.class);
    }

    /** J28: unpaid orders show under 待支付 and one is cancelled; a paid and shipped one is received from its detail page. */
    @Test
    public void myOrdersCancelAndReceive() throws Exception {
        addAddress();
        // Two orders are placed; the list shows the newer one (second) at position 0, which is why
        // cancelling item 0 sets second to state -1.
        order("100");
        JsonObject first = lastOrder();
        order("200");
        JsonObject second = lastOrder();

        UserOrderActivity toPay = orders("0", 1);
        TestServer.waitFor(() -> ((RecyclerView) toPay.findViewById(R.id.rv_info)).getAdapter().getItemCount() == 2);
        View newest = item(toPay, 0);
        assertEquals("待支付", text(newest.findViewById(R.id.tv_order_type)));
        newest.findViewById(R.id.tv_quxiao).performClick();
        confirm("确定");
        // The wait reads the object held from lastOrder, so it only passes if the store changes
        // that same object.
        TestServer.waitFor(() -> second.get("state").getAsInt() == -1);
        TestServer.waitFor(() -> "已关闭".equals(text(item(toPay, 0).findViewById(R.id.tv_order_type))));

        OrderActions.markPaid(server.store, "O" + first.get("id").getAsString());
        // Sets the order to state 2 with courier fields filled in, so it lists under status "2" as
        // shipped and ready to receive.
        first.addProperty("state", 2);
        first.addProperty("kdName", "顺丰速运");
        first.addProperty("kdNum", "SF1001");
        first.addProperty("fahuoTime", "2026-12-01 10:00:00");
        UserOrderActivity toReceive = orders("2", 3);
        item(toReceive, 0).performClick();
        UserOrderInfoActivity info = TestServer.next(toReceive, UserOrderInfoActivity.class);
        TestServer.waitFor(() -> "待收货".equals(text(info.findViewById(R.id.tv_order_type))));
        assertEquals("顺丰速运", text(info.findViewById(R.id.tv_wuliu_name)));
        info.findViewById(R.id.tv_shouhuo).performClick();
        confirm("确定");
        // Confirming receipt moves the order to state 3 and closes the detail page.
        TestServer.waitFor(() -> first.get("state").getAsInt() == 3);
        TestServer.waitFor(info::isFinishing);
    }

    /** J29: a received order is reviewed (an empty review is refused) and the review shows under my reviews. */
    @Test
    public void reviewOrderAndSeeMyReviews() throws Exception {
        addAddress();
        order("100");
        JsonObject o = lastOrder();
        OrderActions.markPaid(server.store, "O" + o.get("id").getAsString());
        // State 3 puts the order under status "3" with a review button.
        o.addProperty("state", 3);

        UserOrderActivity toReview = orders("3", 4);
        item(toReview, 0).findViewById(R.id.tv_pingjia).performClick();
        GoPingJiaActivity review = TestServer.next(toReview, GoPingJiaActivity.class);
        assertEquals("断桥铝平开窗", text(review.findViewById(R.id.tv_mall_name)));
        // Submitting with no text is refused before anything is stored.
        review.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) review.findViewById(R.id.et_remark)).setText("窗户密封好，送货快");
        review.findViewById(R.id.btn_sure).performClick();
        // A saved review moves the order to state 4. The count of 3 for product 1 includes this
        // new review along with the comments already stored.
        TestServer.waitFor(() -> o.get("state").getAsInt() == 4);
        assertEquals(3, server.store.where("comments", "productId", "1").size());

        // The newest review sits at position 0 of my reviews.
        MyPingJiaActivity mine = Robolectric.buildActivity(MyPingJiaActivity.class).setup().get();
        View first = item(mine, 0);
        assertEquals("窗户密封好，送货快", text(first.findViewById(R.id.tv_desc)));
        assertEquals("断桥铝平开窗", text(first.findViewById(R.id.tv_mall_name)));
    }
}
