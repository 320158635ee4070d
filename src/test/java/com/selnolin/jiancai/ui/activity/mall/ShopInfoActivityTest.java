/*
 * Runs the shop owner's shop tab and shop info screen in Robolectric against a backend server that
 * is started before each test and stopped after it. The test inserts one order, checks the tab's
 * name, level and to-ship count, then opens the info screen. There it waits for the loaded
 * details, uploads a new logo through the picture album and checks the stored shop row.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static com.selnolin.jiancai.ui.activity.mall.ShopTestSupport.open;
import static com.selnolin.jiancai.ui.activity.mall.ShopTestSupport.pickPicture;
import static com.selnolin.jiancai.ui.activity.mall.ShopTestSupport.shopTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J47: the shop tab shows the shop and its orders to ship; the shop info screen shows its details and changes the LOGO. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shopTabAndShopInfo() throws Exception {
        JsonObject order = new JsonObject();
        order.addProperty("uid", "2");
        order.addProperty("shopId", "1");
        order.addProperty("state", 1);
        // The order is for shop 1 in state 1, and the tab's to-ship count below reads 1. So state
        // 1 is the state that this count covers.
        server.store.insert("orders", order);

        View shop = shopTab();
        assertEquals("佛山铝门窗旗舰店", ((TextView) shop.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("V3", ((TextView) shop.findViewById(R.id.tv_dengji)).getText().toString());
        assertEquals("1", ((TextView) shop.findViewById(R.id.tv_fahuo_count)).getText().toString());

        ShopInfoActivity info = open(shop.findViewById(R.id.ll_info), ShopInfoActivity.class);
        EditText name = info.findViewById(R.id.et_name);
        // The info screen fills its fields after a server reply. Polling until the name has text
        // keeps the address and area checks from reading empty fields.
        TestServer.waitFor(() -> name.getText().length() > 0);
        assertEquals("季华五路88号", ((EditText) info.findViewById(R.id.et_address)).getText().toString());
        assertEquals("广东省佛山市禅城区", ((TextView) info.findViewById(R.id.tv_area)).getText().toString());

        pickPicture(info, R.id.tv_update_logo);
        // The upload finishes asynchronously, so the test waits for the success toast before it
        // looks at the store.
        TestServer.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server side is checked rather than the screen: Shop_Logo of shop 1 must now hold a
        // URL starting with http.
        assertTrue(server.store.find("shops", "id", "1").get("Shop_Logo").getAsString().startsWith("http"));
    }
}
