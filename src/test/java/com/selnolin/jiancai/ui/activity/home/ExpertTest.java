/*
 * Drives the expert screens end to end against a seeded backend that is started fresh for each
 * test. Screens are built from Intents with their extras, opened screens are taken from the
 * started-intent queue, and each child screen's result is passed back to the list by hand with
 * receiveResult. Assertions check both the list counts on screen and the records in the server's
 * store, so a wrong UI or a wrong stored record each fails the test. setUp must run before any
 * screen is built, because TestServer.start points the app at the new server's port and resets the
 * event bus.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static com.selnolin.jiancai.ui.activity.home.CommunitySupport.item;
import static com.selnolin.jiancai.ui.activity.home.CommunitySupport.items;
import static com.selnolin.jiancai.ui.activity.home.CommunitySupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpertTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the list screen as the system would, from an Intent carrying two int extras; the test
     * uses type 0 for interviews and type 2 for lectures, and isSelf 0 for everyone's entries.
     */
    private static ZhuanJiaListActivity list(int type, int isSelf) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putInt("isSelf", isSelf);
        return Robolectric.buildActivity(ZhuanJiaListActivity.class, new Intent().putExtras(b)).setup().get();
    }

    /** J25: interviews list and detail; a user publishes a lecture with a recorded video, it shows in the lectures, and deletes it from his own. */
    @Test
    public void expertsListsAndPublishingALecture() throws Exception {
        ZhuanJiaListActivity interviews = list(0, 0);
        RecyclerView rv = interviews.findViewById(R.id.rv_info);
        // The list loads over the network, so the count is polled rather than asserted; the seeded
        // store holds one interview.
        TestServer.waitFor(() -> items(interviews.getWindow().getDecorView(), R.id.rv_info) == 1);
        item(rv, 0).performClick();
        ZhuanJiaInfoActivity info = TestServer.next(interviews, ZhuanJiaInfoActivity.class);
        TestServer.waitFor(() -> "门窗老板专访：从作坊到品牌".equals(((TextView) info.findViewById(R.id.tv_name)).getText().toString()));
        // Opening the detail is expected to raise the stored looks count, and the assertion fixes
        // its value after this single view.
        assertEquals(13, server.store.find("lectures", "id", "1").get("looks").getAsInt());

        // Publishing needs a session; the uid "2" queried below is the id this account logs into
        // (AccountTest asserts the same id for it).
        TestServer.login("13800000002", "12345678");
        ZhuanJiaListActivity lectures = list(2, 0);
        TestServer.waitFor(() -> items(lectures.getWindow().getDecorView(), R.id.rv_info) == 1);
        lectures.findViewById(R.id.tv_fabu).performClick();
        Intent open = CommunitySupport.started(lectures, FaBuZhuanJiaActivity.class);
        FaBuZhuanJiaActivity fabu = Robolectric.buildActivity(FaBuZhuanJiaActivity.class, open).setup().get();
        ((EditText) fabu.findViewById(R.id.et_title)).setText("五金安装要点");
        // With a title but no video the screen refuses before any request, so the toast is there
        // at once and needs no wait.
        fabu.findViewById(R.id.btn_sure).performClick();
        assertEquals("请发布视频", ShadowToast.getTextOfLatestToast());
        CommunitySupport.recordVideo(fabu, fabu.findViewById(R.id.rl_video_add));
        ((EditText) fabu.findViewById(R.id.et_content)).setText("合页与执手");
        fabu.findViewById(R.id.btn_sure).performClick();
        // The screen finishes only after its calls are answered, so finishing marks that the
        // record is already in the store.
        TestServer.waitFor(fabu::isFinishing);
        JsonObject added = server.store.where("lectures", "uid", "2").get(0);
        assertEquals("五金安装要点", added.get("title").getAsString());
        assertTrue(added.get("video").getAsString().contains("/files/"));

        // Robolectric does not deliver results between separately built activities, so the publish
        // screen's result is handed to the list by hand, which makes it reload.
        shadowOf(lectures).receiveResult(open, shadowOf(fabu).getResultCode(), shadowOf(fabu).getResultIntent());
        TestServer.waitFor(() -> items(lectures.getWindow().getDecorView(), R.id.rv_info) == 2);
        // The new lecture is expected at position 0, ahead of the seeded one.
        assertEquals("五金安装要点", text(item(rv(lectures), 0), R.id.tv_name));
        lectures.findViewById(R.id.ll_keyword).performClick();   // a search word narrows the lectures
        Intent find = CommunitySupport.started(lectures, SearchActivity.class);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, find).setup().get();
        EditText word = search.findViewById(R.id.et_search_content);
        word.setText("安装讲堂");
        // Enter submits the word; the search screen's result carries it back to the list, which
        // reloads down to the one seeded lecture that matches.
        word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(lectures).receiveResult(find, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        TestServer.waitFor(() -> items(lectures.getWindow().getDecorView(), R.id.rv_info) == 1);
        assertEquals("门窗安装讲堂第一课", text(item(rv(lectures), 0), R.id.tv_name));

        Intent myLectures = new Intent().putExtra("type", 2).putExtra("isSelf", 1).putExtra("fromPage", "myJiangtang");
        // isSelf 1 with this fromPage lists only the user's own lectures, so the single row is the
        // one just published, and its delete control is expected to be visible.
        ZhuanJiaListActivity mine = Robolectric.buildActivity(ZhuanJiaListActivity.class, myLectures).setup().get();
        TestServer.waitFor(() -> items(mine.getWindow().getDecorView(), R.id.rv_info) == 1);
        View del = item(rv(mine), 0).findViewById(R.id.tv_del);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        // Delete asks for confirmation first; the row and the stored record go only after
        // confirming.
        QiuGouTest.confirmAlert(mine);
        TestServer.waitFor(() -> items(mine.getWindow().getDecorView(), R.id.rv_info) == 0);
        assertEquals(0, server.store.where("lectures", "uid", "2").size());
    }

    /**
     * Looks the list up by id on each call, for whichever list activity the step is using.
     */
    private static RecyclerView rv(ZhuanJiaListActivity a) {
        return a.findViewById(R.id.rv_info);
    }
}
