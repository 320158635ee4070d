/*
 * Tests the shop owner's order handling in Robolectric against a per-test backend. The order
 * helper inserts paid orders for the seeded shop in a chosen state, which sets the tab's to-ship
 * and refund counts. The test ships the one state-1 order from its detail screen, checking the
 * waybill form and the stored courier fields. It then agrees to one refund and refuses the other,
 * following each order's state in the store.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static com.selnolin.jiancai.ui.activity.mall.ShopTestSupport.item;
import static com.selnolin.jiancai.ui.activity.mall.ShopTestSupport.open;
import static com.selnolin.jiancai.ui.activity.mall.ShopTestSupport.shopTab;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShopOrderActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A paid order of buyer 2 for product 1 of the seeded shop, in the given state. */
    private JsonObject order(int state) {
        // A single line item for product 1 with count 2. The price is kept as a range string and
        // the sku is left blank.
        JsonObject line = new JsonObject();
        line.addProperty("pid", "1");
        line.addProperty("title", "断桥铝平开窗");
        line.addProperty("price", "380~560");
        line.addProperty("count", 2);
        line.addProperty("sku", "");
        JsonArray items = new JsonArray();
        items.add(line);
        JsonObject o = new JsonObject();
        o.addProperty("uid", "2");
        o.addProperty("shopId", "1");
        o.addProperty("state", state);
        o.addProperty("money", "200.00");
        o.add("items", items);
        o.addProperty("orderNum", "20261210000" + state);
        // refund is 1 only for state 10, the state counted by the tab's refund figure. The to-ship
        // order gets 0.
        o.addProperty("refund", state == 10 ? 1 : 0);
        o.addProperty("refundFrom", 1);
        // Returns the inserted row, which the test later reads for its state and courier fields.
        return server.store.insert("orders", o);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** J49: the owner ships a buyer's order from its detail (an empty waybill is refused) and answers two refunds. */
    @Test
    public void shipOrderAndAnswerRefunds() throws Exception {
        JsonObject toShip = order(1);
        JsonObject refused = order(10);
        JsonObject agreed = order(10);
        View shop = shopTab();
        // One order in state 1 and two in state 10 make the tab read 1 to ship and 2 refunds.
        assertEquals("1", text(shop, R.id.tv_fahuo_count));
        assertEquals("2", text(shop, R.id.tv_tuikuan_count));

        ShopOrderActivity orders = open(shop.findViewById(R.id.tv_mall_fahuo), ShopOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.rv_info);
        // The to-ship list holds only the state-1 order, so the refund orders are kept out of it.
        TestServer.waitFor(() -> count(list) == 1);
        assertEquals("断桥铝平开窗", text(item(list, 0), R.id.tv_name));
        ShopOrderInfoActivity info = open(item(list, 0), ShopOrderInfoActivity.class);
        // The detail screen loads the order before its status label is set. Tapping ship any
        // earlier would act on an empty screen.
        TestServer.waitFor(() -> "待发货".equals(text(info.getWindow().getDecorView(), R.id.tv_order_type)));
        info.findViewById(R.id.tv_fahuo).performClick();
        Dialog waybill = ShadowDialog.getLatestDialog();
        waybill.findViewById(R.id.tv_dialog_sure).performClick();
        // Confirming an empty waybill shows the company-name prompt at once, so the company is
        // checked before the number.
        assertEquals("请填写物流公司名称", ShadowToast.getTextOfLatestToast());
        ((EditText) waybill.findViewById(R.id.et_wuliu_name)).setText("顺丰速运");
        ((EditText) waybill.findViewById(R.id.et_wuliu_num)).setText("SF1000001");
        waybill.findViewById(R.id.tv_dialog_sure).performClick();
        // After a valid waybill the detail closes, the order moves from state 1 to 2 with kdName
        // and kdNum stored, and the still-open to-ship list reloads to empty.
        TestServer.waitFor(info::isFinishing);
        assertEquals(2, toShip.get("state").getAsInt());
        assertEquals("顺丰速运", toShip.get("kdName").getAsString());
        assertEquals("SF1000001", toShip.get("kdNum").getAsString());
        TestServer.waitFor(() -> count(list) == 0);

        ShopOrderActivity refunds = open(shop.findViewById(R.id.tv_shop_tuikuan), ShopOrderActivity.class);
        RecyclerView refundList = refunds.findViewById(R.id.rv_info);
        TestServer.waitFor(() -> count(refundList) == 2);
        // The refund list puts the later-inserted order first. Agreeing to item 0 moves agreed
        // from 10 to 11.
        item(refundList, 0).findViewById(R.id.tv_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        TestServer.waitFor(() -> count(refundList) == 1);
        assertEquals(11, agreed.get("state").getAsInt());
        // Only refused remains, now at position 0. Refusing returns it to state 1, the to-ship
        // state, and empties the refund list.
        item(refundList, 0).findViewById(R.id.tv_refuse).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        TestServer.waitFor(() -> count(refundList) == 0);
        assertEquals(1, refused.get("state").getAsInt());
    }
}
