/*
 * Exercises the delivery addresses of user 2 from an empty list: add two, switch the default, edit
 * one and delete one. Each step is checked both on screen and in the server's "addresses" rows.
 * AddressManagerActivity opens each form for a result. fillAndSave fills that form, drives the
 * area picker and saves, waits for the form to finish, and then hands result code 2 back to the
 * manager, which reloads its list. Before each test the server is started and user 2 is logged in;
 * after each test the server is stopped.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J27: the buyer's delivery addresses, as the Me tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * One backend per test, stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Logging in here means the manager opens for user 2, whose list the test expects to be
        // empty at first.
        TestServer.login("13800000002", "12345678");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The caller must pass a TextView or a subclass; cb_default is read through it too.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Items bind only after data arrives, so this waits until a holder exists at that adapter
     * position, then returns its item view.
     */
    private static View item(Activity screen, int position) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rv_info);
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Fills the form opened by tapView (new or edit), picks the city at cityIndex of the first province and saves. */
    private static void fillAndSave(Activity manager, View tapView, Class<? extends Activity> form, String name,
                                    int cityIndex, String street) throws Exception {
        // The tap starts the form for a result. The request is peeked rather than consumed, so
        // TestServer.next can still take the started activity, and it is kept to send the result
        // back later.
        tapView.performClick();
        Intent request = shadowOf(manager).peekNextStartedActivityForResult().intent;
        Activity screen = TestServer.next(manager, form);
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900000001");
        // The area row is tapped again on each check until the picker's options2 wheel exists. The
        // picker appears only once a tap takes effect.
        TestServer.waitFor(() -> {
            screen.findViewById(R.id.rl_choose_area).performClick();
            return screen.findViewById(R.id.options2) != null;
        });
        ((WheelView) screen.findViewById(R.id.options2)).setCurrentItem(cityIndex);
        screen.findViewById(R.id.tv_finish).performClick();
        ((EditText) screen.findViewById(R.id.et_address)).setText(street);
        screen.findViewById(R.id.tv_title_right).performClick();
        // Saving goes to the server; the form finishing shows the save is done.
        TestServer.waitFor(screen::isFinishing);
        // Robolectric does not pass results between activities by itself, so code 2 and an empty
        // intent are delivered to the manager by hand.
        shadowOf(manager).receiveResult(request, 2, new Intent());
    }

    @Test
    public void addTwoPickDefaultEditAndDelete() throws Exception {
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        // The empty-state view must show before anything is added.
        TestServer.waitFor(() -> manager.findViewById(R.id.ll_no).getVisibility() == View.VISIBLE);

        fillAndSave(manager, manager.findViewById(R.id.tv_title_right), NewAddressActivity.class, "王五", 1, "汾江路2号");
        fillAndSave(manager, manager.findViewById(R.id.tv_title_right), NewAddressActivity.class, "赵六", 0, "天河路3号");
        RecyclerView list = manager.findViewById(R.id.rv_info);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("广东省佛山市禅城区汾江路2号", text(item(manager, 0).findViewById(R.id.tv_address)));
        // The first address added is shown as the default.
        assertEquals("默认地址", text(item(manager, 0).findViewById(R.id.cb_default)));

        item(manager, 1).findViewById(R.id.cb_default).performClick();
        TestServer.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Rows follow the order in which they were added. The wait after the edit reads
        // address_two through this same rows list.
        List<JsonObject> rows = server.store.where("addresses", "uid", "2");
        assertEquals(0, rows.get(0).get("ismoren").getAsInt());
        assertEquals(1, rows.get(1).get("ismoren").getAsInt());

        // Opens the second item's edit form, keeps the name and city index 0, and changes only the
        // street.
        fillAndSave(manager, item(manager, 1).findViewById(R.id.tv_edit), AddressInfoActivity.class, "赵六", 0, "天河路8号");
        TestServer.waitFor(() -> "天河路8号".equals(rows.get(1).get("address_two").getAsString()));

        // Lets pending work run, then waits for the reloaded list to show both items before the
        // delete.
        TestServer.settle();
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View first = item(manager, 0);
        // Records the first item's name so the store can be searched for that person after the
        // delete.
        String deleted = text(first.findViewById(R.id.tv_name));
        first.findViewById(R.id.tv_del).performClick();
        // Confirms the delete through the dialog button with that label.
        TestServer.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, server.store.where("addresses", "uid", "2").size());
        // No row with the deleted person's name may remain.
        assertEquals(0, server.store.where("addresses", "person", deleted).size());
    }
}
