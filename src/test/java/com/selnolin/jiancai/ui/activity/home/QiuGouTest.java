/*
 * Robolectric tests that drive the request-board screens the way a user would, then check what the
 * screens show and what the test backend stored. setUp starts a BackendServer before each test and
 * tearDown stops it afterwards. Answers from the backend arrive asynchronously, so every check
 * that depends on one polls through TestServer.waitFor instead of asserting at once. The static
 * helpers lay out RecyclerView rows, read their text, tap with raw touch events, pick a picture
 * through the album screen and press a confirm button. They are public static, so other test
 * classes can call them.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;
import com.selnolin.jiancai.ui.activity.my.MyQiuGouActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QiuGouTest {

    /**
     * The backend for the current test; tests read its store directly to check what a screen sent.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the server is stopped either way.
        server.stop();
    }

    /**
     * Returns 0 while no adapter is set, so waitFor conditions can poll this before the first
     * answer arrives without a null pointer.
     */
    public static int items(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The list item's view at position, laid out as the screen shows it. */
    public static View item(RecyclerView rv, int position) {
        // Measuring and laying out explicitly at a fixed 1080 by 6000 pixel size makes the
        // RecyclerView bind view holders. findViewHolderForAdapterPosition returns null for a row
        // that was not laid out, so a position that does not fit in 6000 pixels throws a
        // NullPointerException here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // parent has no view with that id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** J37: the request board lists the requests, newest first; opening one shows it and counts the look. */
    @Test
    public void browseRequestsAndOpenOne() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // board is on screen and can start loading.
        QiuGouActivity list = Robolectric.buildActivity(QiuGouActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_info);
        TestServer.waitFor(() -> items(rv) == 2);
        assertEquals("供应钢质防盗门，量大从优", text(item(rv, 0), R.id.tv_desc));

        item(rv, 0).performClick();
        QiuGouInfoActivity info = TestServer.next(list, QiuGouInfoActivity.class);
        View content = info.getWindow().getDecorView();
        // The look count is polled rather than read once, because it appears only after the detail
        // answer arrives.
        TestServer.waitFor(() -> "9".equals(text(content, R.id.tv_look_count)));
        assertEquals("供应钢质防盗门，量大从优", text(content, R.id.tv_desc));
        assertEquals("张建材", text(content, R.id.tv_name));
    }

    /** J37 rule: the type filter opens over the list; a tap on a blank part of the panel opens no row beneath it; a finger's tap at the foot of the screen, its backdrop, closes it. */
    @Test
    public void filterBackdropClosesPanel() throws Exception {
        QiuGouActivity list = Robolectric.buildActivity(QiuGouActivity.class).setup().get();
        TestServer.waitFor(() -> items(list.findViewById(R.id.rv_info)) == 2);
        list.findViewById(R.id.ll_type).performClick();
        View panel = list.findViewById(R.id.ll_choose);
        assertTrue(TestServer.onScreen(list.getWindow(), panel));
        View page = list.getWindow().getDecorView();
        View all = list.findViewById(R.id.tv_type_all);
        // at receives the window x and y of the "all" entry. Half its height gives a y inside the
        // panel, and an x 10 pixels from the right edge falls on a blank part of the panel rather
        // than on the entry.
        int[] at = new int[2];
        all.getLocationInWindow(at);
        tap(page, page.getWidth() - 10, at[1] + all.getHeight() / 2f);
        // No started screen proves the tap did not fall through to a list row beneath the panel.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        assertEquals(View.VISIBLE, panel.getVisibility());
        // 10 pixels above the bottom edge is the backdrop below the panel.
        tap(page, page.getWidth() / 2f, page.getHeight() - 10);
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** J37 rule: pulls to refresh keep the class the board is filtered by. */
    @Test
    public void refreshKeepsChosenClass() throws Exception {
        QiuGouActivity list = Robolectric.buildActivity(QiuGouActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_info);
        TestServer.waitFor(() -> items(rows) == 2);
        list.findViewById(R.id.ll_type).performClick();
        // Row 1 of rv_status is the second top-level class. Choosing it loads its child classes
        // into rv_type2, and picking the only child filters the board down to one row.
        item(list.findViewById(R.id.rv_status), 1).performClick();
        RecyclerView children = list.findViewById(R.id.rv_type2);
        TestServer.waitFor(() -> items(children) == 1);
        item(children, 0).performClick();
        TestServer.waitFor(() -> items(rows) == 1);

        SmartRefreshLayout pull = list.findViewById(R.id.refreshLayout);
        // Two pulls instead of one, so a later refresh is also shown to keep the filter.
        for (int i = 0; i < 2; i++) {
            // autoRefresh only starts the animated pull, so the main looper is advanced before
            // TestServer.settle waits for the load's answer.
            pull.autoRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the pull's animation
            TestServer.settle();
        }
        assertEquals(1, items(rows));
        assertEquals("求购断桥铝平开窗200平方米，佛山市内送货", text(item(rows, 0), R.id.tv_desc));
    }

    /**
     * A down and an up at the same point go to the decor view, so the view hierarchy's own hit
     * testing decides which view gets the tap, unlike performClick on a chosen view. The idle
     * afterwards runs the click work that the up event posts on the main looper.
     */
    private static void tap(View page, float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J38: a user publishes a request with a picture, type and area; empty text is refused as the screen says. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishRequestWithPicture() throws Exception {
        TestServer.login("13800000002", "12345678");
        QiuGouActivity list = Robolectric.buildActivity(QiuGouActivity.class).setup().get();
        list.findViewById(R.id.tv_fabu).performClick();
        FaBuQiuGouActivity fabu = TestServer.next(list, FaBuQiuGouActivity.class);

        // Pressed before anything is typed, so the first check sees the empty-text refusal.
        fabu.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入发布信息内容", ShadowToast.getTextOfLatestToast());

        ((EditText) fabu.findViewById(R.id.et_info)).setText("求购实木复合门30樘");
        pickPicture(fabu, (RecyclerView) fabu.findViewById(R.id.rv_info));
        // Instead of driving the type chooser, the test waits until the screen has started it,
        // then hands back a result with code 2 carrying these extras.
        Intent type = new Intent().putExtra("TypeOneId", "1").putExtra("TypeTwoId", "12")
                .putExtra("TypeTwoName", "室内门");
        fabu.findViewById(R.id.ll_type).performClick();
        shadowOf(fabu).receiveResult(started(fabu, ChooseIndexTypeActivity.class), 2, type);
        settle();
        // The area picker is opened and finished at once, and the check expects its choice to
        // start with 广东省.
        fabu.findViewById(R.id.ll_area).performClick();
        fabu.findViewById(R.id.tv_finish).performClick();
        assertTrue(text(fabu.getWindow().getDecorView(), R.id.tv_area).startsWith("广东省"));

        fabu.findViewById(R.id.btn_sure).performClick();
        // Waiting on isFinishing lets the publish answer arrive before the store is read.
        TestServer.waitFor(fabu::isFinishing);
        JsonObject row = server.store.find("qiugous", "info", "求购实木复合门30樘");
        // uid 2 ties the row to the logged-in phone, and one entry in imgs shows the picked
        // picture went with it.
        assertEquals("2", row.get("uid").getAsString());
        assertEquals(1, row.getAsJsonArray("imgs").size());
        // The board opened at the start now shows three rows, the two it had plus this one,
        // without being reopened.
        TestServer.waitFor(() -> items((RecyclerView) list.findViewById(R.id.rv_info)) == 3);
    }

    /** J39: my requests list only my own; deleting one removes it from the list and the board. */
    @Test
    public void myRequestsAndDelete() throws Exception {
        TestServer.login("13800000002", "12345678");
        MyQiuGouActivity mine = Robolectric.buildActivity(MyQiuGouActivity.class).setup().get();
        RecyclerView rv = mine.findViewById(R.id.rv_info);
        TestServer.waitFor(() -> items(rv) == 1);
        assertEquals("求购断桥铝平开窗200平方米，佛山市内送货", text(item(rv, 0), R.id.tv_desc));

        // tv_del sits inside the row, so it is found through the laid-out item rather than the
        // whole screen.
        item(rv, 0).findViewById(R.id.tv_del).performClick();
        confirmAlert(mine);
        TestServer.waitFor(() -> items(rv) == 0);
        // One row is left in the store, so the board's other request survived and only the user's
        // own row was removed.
        assertEquals(1, server.store.table("qiugous").size());
    }

    /** Picks one picture as a user does: the add tile opens the album, a file is ticked and taken. */
    public static void pickPicture(Activity screen, RecyclerView grid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front, so the album can read the picture folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An 8 by 8 PNG in the app's external pictures folder gives the album a file to list.
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "door.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tile 0 is taken as the add tile, since no picture has been picked yet.
        item(grid, 0).performClick();
        // One second on the main looper lets the tile's posted work start the album.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent open = started(screen, PictureSelectorActivity.class);
        // The album is built from the very intent the screen started, so it gets the same options.
        PictureSelectorActivity album = Robolectric.buildActivity(PictureSelectorActivity.class, open).setup().get();
        ListView files = findList(album.getWindow().getDecorView());
        // Ticks the first file through the list's item click, then clicks child 1 of the list's
        // parent to take the ticked file.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        ((android.view.ViewGroup) files.getParent()).getChildAt(1).performClick();
        // Passing the original intent lets Robolectric match the request code, so the screen's
        // onActivityResult gets the album's result code and data.
        shadowOf(screen).receiveResult(open, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    /** The intent of the screen of that class the screen opens (waiting for it; passing over earlier ones). */
    public static Intent started(Activity screen, Class<? extends Activity> type) throws Exception {
        // A one-element array lets the lambda store the intent it finds, since a lambda may only
        // read locals that are effectively final.
        Intent[] found = new Intent[1];
        TestServer.waitFor(() -> {
            // Each poll takes started intents in order and drops those of other classes; once one
            // matches, the loop stops and later intents stay queued.
            for (Intent i; found[0] == null && (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Lets the answers to the requests a screen sent on opening arrive. */
    public static void settle() throws Exception {
        TestServer.settle();
    }

    /**
     * Depth-first search that returns the first ListView under v, or null when there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses "确定" on the AlertView the screen shows. */
    public static void confirmAlert(Activity screen) {
        View ok = findText(screen.getWindow().getDecorView(), "确定");
        // The screen's own views are searched first, then the latest dialog's window. If neither
        // has the button, ok stays null and the click throws.
        if (ok == null && ShadowDialog.getLatestDialog() != null) {
            ok = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        }
        ok.performClick();
    }

    public static View findText(View v, String text) {
        // Only a clickable TextView with exactly this text counts, so a plain label with the same
        // words is passed over.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isClickable()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
