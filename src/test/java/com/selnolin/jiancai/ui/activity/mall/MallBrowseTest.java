/*
 * Tests the product detail screen and the shop screen for users 1 and 2 against a backend started
 * before each test. product() builds MallInfoActivity with an ID extra, waits for the product name
 * and records the activity in opened. tearDown stops the server and then unregisters every
 * recorded activity from the default EventBus. Checks combine screen text, toasts and store rows
 * in collects, weiProducts, posts and follows.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J16 and J21: a product's detail (collect, reviews, share, poster) and a shop (products, follow). */
@RunWith(RobolectricTestRunner.class)
public class MallBrowseTest {

    private BackendServer server;
    /**
     * Every product screen a test creates, kept so none stays subscribed to the default EventBus
     * into the next test.
     */
    private final List<MallInfoActivity> opened = new ArrayList<>();
    /**
     * The Robolectric application, used as the context for the explicit intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        for (MallInfoActivity info : opened) {          // the app's EventBus outlives a test
            EventBus.getDefault().unregister(info);
        }
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Yields 0 while the list has no adapter, so wait conditions can check it before its data
     * arrives.
     */
    private static int count(View parent, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) parent.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The product screen as the home banner and the lists open it (extra ID). */
    private MallInfoActivity product(String id) throws Exception {
        // The screen reads the product id as a String extra named "ID".
        Intent intent = new Intent(app, MallInfoActivity.class).putExtra("ID", id);
        MallInfoActivity info = Robolectric.buildActivity(MallInfoActivity.class, intent).setup().get();
        // Recorded before the wait, so the activity is unregistered even if loading never
        // finishes.
        opened.add(info);
        TestServer.waitFor(() -> !text(info.findViewById(R.id.tv_name)).isEmpty());
        return info;
    }

    /** J16: a product shows its detail and reviews, is collected, shared, and put on the user's micro-store poster. */
    @Test
    public void productDetailCollectReviewsAndPoster() throws Exception {
        TestServer.login("13800000001", "12345678");
        MallInfoActivity info = product("1");
        assertEquals("断桥铝平开窗", text(info.findViewById(R.id.tv_name)));
        // The heading must count two reviews, and the reviews screen must then list two rows.
        assertEquals("用户评价(2)", text(info.findViewById(R.id.tv_pingjia_count)));

        info.findViewById(R.id.ll_collect).performClick();
        TestServer.waitFor(() -> "已收藏".equals(text(info.findViewById(R.id.tv_collect))));
        // One collect tap gives exactly one collects row.
        assertEquals(1, server.store.table("collects").size());

        info.findViewById(R.id.tv_all_pingjia).performClick();
        PingJiaActivity reviews = TestServer.next(info, PingJiaActivity.class);
        TestServer.waitFor(() -> count(reviews.getWindow().getDecorView(), R.id.rv_info) == 2);

        info.findViewById(R.id.iv_share).performClick();
        // In the test environment the ll_weixin share target is missing, so the expected result is
        // the refusal toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_weixin).performClick();
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());

        // This tap opens the listing form; the wait is for its title field to exist in the latest
        // dialog.
        info.findViewById(R.id.tv_shangjia).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_title) != null);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_dialog_title)).setText("断桥铝平开窗 包安装");
        ((EditText) form.findViewById(R.id.et_dialog_content)).setText("隔音隔热");
        ((EditText) form.findViewById(R.id.et_dialog_price)).setText("500");
        form.findViewById(R.id.tv_dialog_shangjia).performClick();
        // A price of 500 is refused as below the purchase price. 620 is then accepted, and the
        // poster choice appears.
        TestServer.waitFor(() -> "售价不能低于拿货价".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.et_dialog_price)).setText("620");
        form.findViewById(R.id.tv_dialog_shangjia).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_haibao) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_haibao).performClick();
        HaiBaoActivity poster = TestServer.next(info, HaiBaoActivity.class);
        // The poster shows the entered price of 620 after the currency sign and a space.
        assertEquals("¥ 620", text(poster.findViewById(R.id.tv_price)));
        // After listing, user 1 must own 3 weiProducts rows.
        assertEquals(3, server.store.where("weiProducts", "uid", "1").size());
    }

    /** J21: a shop opens with its products and sales, and a user follows it. */
    @Test
    public void shopShowsProductsAndIsFollowed() throws Exception {
        TestServer.login("13800000002", "12345678");
        MallInfoActivity info = product("2");
        info.findViewById(R.id.ll_shop).performClick();
        ShopActivity shop = TestServer.next(info, ShopActivity.class);
        // Waits for the shop's 4 products, then expects one flash-sale item.
        TestServer.waitFor(() -> count(shop.getWindow().getDecorView(), R.id.rv_mall) == 4);
        assertEquals("佛山铝门窗旗舰店", text(shop.findViewById(R.id.tv_name)));
        assertEquals(1, count(shop.getWindow().getDecorView(), R.id.rv_miaosha));
        int posts = server.store.where("posts", "uid", "1").size();
        // The posts list is expected to hold the number of user 1's posts in the store, capped at
        // 10.
        TestServer.waitFor(() -> count(shop.getWindow().getDecorView(), R.id.rv_dongtai) == Math.min(10, posts));

        shop.findViewById(R.id.ll_guanzhu).performClick();
        // One follow raises the fan label from 0 to 1.
        TestServer.waitFor(() -> "粉丝 1".equals(text(shop.findViewById(R.id.tv_fensi))));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tv_yiguanzhu).getVisibility());
    }

    /** J21 rule: a shop owner can't follow their own shop. */
    @Test
    public void ownerCannotFollowOwnShop() throws Exception {
        TestServer.login("13800000001", "12345678");
        Intent intent = new Intent(app, ShopActivity.class).putExtra("ID", "1");
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        // Waiting for the label to read 0 fans ensures the shop has loaded before follow is
        // tapped.
        TestServer.waitFor(() -> "粉丝 0".equals(text(shop.findViewById(R.id.tv_fensi))));
        shop.findViewById(R.id.ll_guanzhu).performClick();
        TestServer.waitFor(() -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()));
        // Idles after the refusal toast, so anything the tap queued has run before the follows
        // table is checked as empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.store.table("follows").size());
    }
}
