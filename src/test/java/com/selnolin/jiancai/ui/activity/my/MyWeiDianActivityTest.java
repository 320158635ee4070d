/*
 * Walks the micro-store flow from the Me tab of the launched main screen. It opens the store,
 * re-prices a resold product through the edit screen, puts another one up for sale and deletes it,
 * checking both the list rows and the server store. The edit screen's result is handed back to the
 * store with Robolectric's receiveResult. Changes that depend on the server are awaited with
 * TestServer.waitFor, and a helper clicks dialog buttons by their exact label.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.BackendServer;

import static com.selnolin.jiancai.ui.activity.mall.ShopTestSupport.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWeiDianActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Every test here starts logged in as the same seeded phone number.
        TestServer.login("13800000001", "12345678");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the latest dialog's button that reads label. */
    private static void tapDialog(String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so the
        // loop below keeps only an exact match; with no match the test fails with an
        // AssertionError.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (label.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** J50: from the Me tab the micro-store lists its resold products; one is re-priced (not below cost), put up and deleted. */
    @Test
    public void microStoreEditsPutsUpAndDeletes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Built from the package's launch intent, the same intent a home-screen start would use.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        View me = TestServer.meTab(main, "张建材");
        me.findViewById(R.id.iv_weidian).performClick();
        // The store screen is started only after the iv_weidian tap is handled, so the test polls
        // for a started activity before taking it.
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        MyWeiDianActivity store = TestServer.next(main, MyWeiDianActivity.class);
        RecyclerView list = store.findViewById(R.id.rv_info);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("张建材", text(store.getWindow().getDecorView(), R.id.tv_name));
        View door = item(list, 1);
        assertEquals("¥ 1480/樘", text(door, R.id.tv_price));

        door.findViewById(R.id.tv_edit).performClick();
        // Peeked before TestServer.next so the same request intent can later be passed to
        // receiveResult.
        Intent request = shadowOf(store).peekNextStartedActivity();
        EditWeiDianMallActivity edit = TestServer.next(store, EditWeiDianMallActivity.class);
        // The cost price of 1280 is the floor: 1000 is refused with a toast, while 1500 is saved
        // and the edit screen finishes.
        assertEquals("拿货价 ¥1280", text(edit.getWindow().getDecorView(), R.id.tv_nahuo_price));
        EditText price = edit.findViewById(R.id.et_price);
        price.setText("1000");
        edit.findViewById(R.id.tv_save).performClick();
        TestServer.waitFor(() -> "售价不能低于拿货价".equals(ShadowToast.getTextOfLatestToast()));
        price.setText("1500");
        edit.findViewById(R.id.tv_save).performClick();
        TestServer.waitFor(edit::isFinishing);
        // Robolectric does not route a finished activity's result back by itself, so the edit
        // screen's result code and intent are delivered to the store by hand; row 1 must then show
        // 1500.
        shadowOf(store).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TestServer.waitFor(() -> "¥ 1500/樘".equals(text(item(list, 1), R.id.tv_price)));

        View inner = item(list, 0);
        assertEquals(View.VISIBLE, inner.findViewById(R.id.tv_shangjia).getVisibility());
        inner.findViewById(R.id.tv_shangjia).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        TestServer.waitFor(() -> item(list, 0).findViewById(R.id.tv_xiajia).getVisibility() == View.VISIBLE);
        // Row 0 is product id 2; putting it up sets its states field to 1 and makes tv_xiajia
        // visible in its row.
        assertEquals(1, server.store.find("weiProducts", "id", "2").get("states").getAsInt());

        item(list, 0).findViewById(R.id.tv_del).performClick();
        // This delete dialog is confirmed by its button label rather than through tv_dialog_sure;
        // the list then drops from 2 rows to 1 and the row is gone from the store.
        tapDialog("确定");
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNull(server.store.find("weiProducts", "id", "2"));
    }
}
