/*
 * Drives the owner's product mall screens in Robolectric against a per-test backend, where setUp
 * gives the owner one home-page top service. The first test publishes a product through the form
 * and the class picker, edits it, tops it, takes it down and puts it back up. After each step it
 * checks both the list on screen and the store's product and service rows. The second test seeds
 * more services and shows that each tap of the dialog's add button uses one more of them.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;
import com.selnolin.jiancai.ui.activity.home.ChooseIndexTypeActivity;
import com.selnolin.jiancai.ui.dialog.FuWuDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.MoneyActions;

import static com.selnolin.jiancai.ui.activity.mall.ShopTestSupport.item;
import static com.selnolin.jiancai.ui.activity.mall.ShopTestSupport.open;
import static com.selnolin.jiancai.ui.activity.mall.ShopTestSupport.pickPicture;
import static com.selnolin.jiancai.ui.activity.mall.ShopTestSupport.shopTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopMallActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        MoneyActions.addService(server.store, "1", 7, 1); // the owner holds one home-page top
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a TextView's text under parent; it throws if id is not a TextView there.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Item count from the adapter, which is polled by waitFor to see a list reload finish.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** J48: the owner publishes a product (an empty form is refused), edits it, tops it on the home page (a paid service), takes it down and up. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishEditTopAndShelve() throws Exception {
        ShopMallActivity mall = open(shopTab().findViewById(R.id.iv_mall), ShopMallActivity.class);
        RecyclerView list = mall.findViewById(R.id.rv_info);
        // The seeded shop starts with four products on the mall's first tab. Waiting for that
        // count makes sure the first load is done before any tap.
        TestServer.waitFor(() -> count(list) == 4);

        ShopFaBuMallActivity fabu = open(mall.findViewById(R.id.btn_sure), ShopFaBuMallActivity.class);
        fabu.findViewById(R.id.btn_sure).performClick();
        // The toast is checked at once, without waitFor, so a blank form is refused on the screen.
        // The picture check is the one reported first.
        assertEquals("请添加商品图片", ShadowToast.getTextOfLatestToast());
        pickPicture(fabu, item(fabu.findViewById(R.id.rv_img), 0));
        ((EditText) fabu.findViewById(R.id.et_title)).setText("铝合金推拉窗");
        fabu.findViewById(R.id.ll_type).performClick();
        // The start request is peeked, not consumed, so TestServer.next can still build the picker
        // from it. It is kept so the picker's result can be handed back by receiveResult, because
        // Robolectric does not pass a child's result to its parent on its own.
        Intent request = shadowOf(fabu).peekNextStartedActivity();
        ChooseIndexTypeActivity type = TestServer.next(fabu, ChooseIndexTypeActivity.class);
        item(type.findViewById(R.id.rv_status), 1).performClick();
        TestServer.settle(); // the second level of the class picked
        item(type.findViewById(R.id.rv_type2), 0).performClick();
        shadowOf(fabu).receiveResult(request, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        assertEquals("断桥铝窗", ((TextView) fabu.findViewById(R.id.tv_type)).getText().toString());
        ((EditText) fabu.findViewById(R.id.et_max_price)).setText("300");
        ((EditText) fabu.findViewById(R.id.et_unit)).setText("平方米");
        fabu.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(fabu::isFinishing);
        // The new product shows at position 0, so the list puts the newest product first. The
        // count rising to five confirms the list reloaded after the form closed.
        TestServer.waitFor(() -> count(list) == 5 && "铝合金推拉窗".equals(text(item(list, 0), R.id.tv_name)));
        JsonObject product = server.store.find("products", "title", "铝合金推拉窗");
        // classTwoId holds the id of the second-level class picked in the chooser, whose label the
        // form showed.
        assertEquals("21", product.get("classTwoId").getAsString());
        // With only a maximum price, the label is the ¥ sign, the maximum and the unit. After the
        // edit below sets a minimum of 260, it becomes the range 260~300 with the same unit.
        assertEquals("¥ 300/平方米", text(item(list, 0), R.id.tv_price));

        ShopEditMallActivity edit = open(item(list, 0).findViewById(R.id.tv_edit), ShopEditMallActivity.class);
        EditText title = edit.findViewById(R.id.et_title);
        // The edit screen loads the product before showing it, so the title is awaited before it
        // is overwritten.
        TestServer.waitFor(() -> "铝合金推拉窗".equals(title.getText().toString()));
        title.setText("加厚铝合金推拉窗");
        ((EditText) edit.findViewById(R.id.et_min_price)).setText("260");
        edit.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(() -> "加厚铝合金推拉窗".equals(text(item(list, 0), R.id.tv_name)));
        assertEquals("¥ 260~300/平方米", text(item(list, 0), R.id.tv_price));

        item(list, 0).findViewById(R.id.tv_home_zhiding).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FuWuDialog);
        Dialog use = ShadowDialog.getLatestDialog();
        // The service dialog shows the one service seeded in setUp.
        assertEquals("当前服务次数剩余1次", ((TextView) use.findViewById(R.id.tv_text3)).getText().toString());
        use.findViewById(R.id.tv_point_add).performClick();
        // One tap of tv_point_add picks one use. Confirming tops the product (isTop 1) and takes
        // the owner's service count from 1 to 0.
        use.findViewById(R.id.tv_dialog_sure).performClick();
        TestServer.waitFor(() -> "首页已置顶".equals(text(item(list, 0), R.id.tv_home_zhiding)));
        assertEquals(1, product.get("isTop").getAsInt());
        assertEquals(0, server.store.where("services", "uid", "1").get(0).get("count").getAsInt());

        item(list, 0).findViewById(R.id.tv_xiajia).performClick();
        // The latest dialog is the take-down confirmation. Confirming sets state 2, and the
        // product leaves the first tab, which drops back to four.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        TestServer.waitFor(() -> count(list) == 4);
        assertEquals(2, product.get("state").getAsInt());

        // rb_2 switches the list to products in state 2, where only this one shows. Putting it up
        // sets state 1 again and empties that tab.
        mall.findViewById(R.id.rb_2).performClick();
        TestServer.waitFor(() -> count(list) == 1);
        item(list, 0).findViewById(R.id.tv_shangjia).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        TestServer.waitFor(() -> count(list) == 0);
        assertEquals(1, product.get("state").getAsInt());
    }

    /** J48 rule: a top uses as many days of the held service as the owner picks in the service dialog. */
    @Test
    public void topUsesThePickedDays() throws Exception {
        // Adds 2 to the 1 from setUp, so the owner holds 3 uses.
        MoneyActions.addService(server.store, "1", 7, 2); // three home-page tops in all
        ShopMallActivity mall = open(shopTab().findViewById(R.id.iv_mall), ShopMallActivity.class);
        RecyclerView list = mall.findViewById(R.id.rv_info);
        TestServer.waitFor(() -> count(list) == 4);
        item(list, 0).findViewById(R.id.tv_home_zhiding).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FuWuDialog);
        Dialog use = ShadowDialog.getLatestDialog();
        use.findViewById(R.id.tv_point_add).performClick();
        // Two taps pick two uses. After confirming, 3 − 2 leaves a count of 1, the same
        // one-use-per-tap rule that took 1 to 0 in the test above.
        use.findViewById(R.id.tv_point_add).performClick();
        use.findViewById(R.id.tv_dialog_sure).performClick();
        TestServer.waitFor(() -> "首页已置顶".equals(text(item(list, 0), R.id.tv_home_zhiding)));
        assertEquals(1, server.store.where("services", "uid", "1").get(0).get("count").getAsInt());
    }
}
