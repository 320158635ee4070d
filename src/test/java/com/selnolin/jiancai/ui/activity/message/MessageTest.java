/*
 * Robolectric tests for chat and notices, run as the logged-in user 2 against a backend started
 * fresh for each test. The chat test opens a chat with a shop owner from a service list, resolving
 * the chat intent through the manifest. It then sets a remark through a result screen, checks it
 * again in a second chat screen, and toggles blocking. The notice tests reach the system notice
 * list through the Me tab and message centre. They check unread marks after opening a notice, and
 * that a deleted notice stays gone when a new list screen loads again.
 */
package com.selnolin.jiancai.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;
import com.selnolin.jiancai.ui.activity.home.ChangeRemarkActivity;
import com.selnolin.jiancai.ui.activity.home.ConversationActivity;
import com.selnolin.jiancai.ui.activity.main.MainActivity;
import com.selnolin.jiancai.ui.activity.my.MyMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private BackendServer server;
    /**
     * Application context, used for building intents and for the package manager lookup in
     * conversation.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.login("13800000002", "12345678");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int items(View parent) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) parent.findViewById(R.id.rv_info)).getAdapter();
        // A null adapter counts as 0, so waitFor can poll before the screen has set its adapter.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View row(android.app.Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv_info);
        // The looper is idled so the list has bound its rows. Without that,
        // findViewHolderForAdapterPosition can return null and the next line throws.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The chat screen RongIM opens: its rong:// intent resolved through the manifest, as the system does. */
    private ConversationActivity conversation(Intent intent) {
        // resolveActivity matches the intent against the manifest's intent filters. The asserts
        // fail the test if nothing, or another activity, claims it. Only then is
        // ConversationActivity built with that same intent.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(ConversationActivity.class.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    /** J56: a product's service list opens a chat with the shop owner; a remark is set and seen again; block, unblock. */
    @Test
    public void chatFromServiceListWithRemarkAndBlock() throws Exception {
        Intent open = new Intent(app, TuisongMessageListActivity.class).putExtra("Type", "2").putExtra("Shop_Uid", "1");
        TuisongMessageListActivity list = Robolectric.buildActivity(TuisongMessageListActivity.class, open).setup().get();
        // With these extras the list screen loads one row, the shop owner, after its server reply.
        TestServer.waitFor(() -> items(list.getWindow().getDecorView()) == 1);
        View owner = row(list, 0);
        assertEquals("张建材", ((TextView) owner.findViewById(R.id.tv_name)).getText().toString());
        owner.findViewById(R.id.tv_chat).performClick();

        // Tapping chat starts an activity. Its intent is taken off the queue and resolved here, as
        // the system would do.
        Intent chatIntent = shadowOf(list).getNextStartedActivity();
        ConversationActivity chat = conversation(chatIntent);
        TextView title = chat.findViewById(R.id.tv_title);
        TestServer.waitFor(() -> "张建材".equals(title.getText().toString()));

        chat.findViewById(R.id.tv_remark).performClick();
        // The remark screen is started for a result, so the request intent is kept to match the
        // result handed back below.
        ShadowActivity.IntentForResult forResult = shadowOf(chat).getNextStartedActivityForResult();
        ChangeRemarkActivity remark = Robolectric.buildActivity(ChangeRemarkActivity.class, forResult.intent).setup().get();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("张总");
        remark.findViewById(R.id.tv_title_right).performClick();
        TestServer.waitFor(remark::isFinishing);
        shadowOf(chat).receiveResult(forResult.intent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        // The title changes as soon as the result is received, without waiting for the server.
        assertEquals("张总", title.getText().toString());

        // A second chat screen built from the same intent loads the remark too, so the remark
        // outlives the first screen.
        ConversationActivity again = conversation(chatIntent);
        TextView title2 = again.findViewById(R.id.tv_title);
        TestServer.waitFor(() -> "张总".equals(title2.getText().toString()));

        TextView block = again.findViewById(R.id.tv_title_right);
        assertEquals("禁言", block.getText().toString());
        // The tap goes to the ll_title_right container, not the label. Each tap flips the label
        // between its two texts once the server answers.
        again.findViewById(R.id.ll_title_right).performClick();
        TestServer.waitFor(() -> "解除".equals(block.getText().toString()));
        assertEquals("已禁言", ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.ll_title_right).performClick();
        TestServer.waitFor(() -> "禁言".equals(block.getText().toString()));
    }

    /** J56 rule: an empty remark is refused on the screen. */
    @Test
    public void emptyRemarkIsRefused() throws Exception {
        Intent open = new Intent(app, ChangeRemarkActivity.class).putExtra("ID", "1").putExtra("REMARK", "");
        // Opened directly with an empty REMARK extra, so the field is blank when saved.
        ChangeRemarkActivity remark = Robolectric.buildActivity(ChangeRemarkActivity.class, open).setup().get();
        remark.findViewById(R.id.tv_title_right).performClick();
        // The toast is read at once, so the blank check happens before any request.
        assertEquals("请输入备注名", ShadowToast.getTextOfLatestToast());
    }

    private SystemMessageListActivity openNotices() throws Exception {
        // Built without an intent. meTab waits until the Me tab shows the user's name before the
        // message entry is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = TestServer.meTab(main, "李门窗");
        me.findViewById(R.id.tv_message).performClick();
        MyMessageActivity centre = TestServer.next(main, MyMessageActivity.class);
        centre.findViewById(R.id.tv_system_message).performClick();
        return TestServer.next(centre, SystemMessageListActivity.class);
    }

    /** J57: Me → 我的消息 → 系统消息 lists the user's notices newest first; one opens and is then shown as read. */
    @Test
    public void messageCentreListsAndOpensNotices() throws Exception {
        SystemMessageListActivity list = openNotices();
        // The three notices of user 2 are awaited before any row is read.
        TestServer.waitFor(() -> items(list.getWindow().getDecorView()) == 3);
        View first = row(list, 0);
        assertEquals("您的实名认证待提交", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // tv_red is visible while a notice is unread.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_red).getVisibility());

        ((ViewGroup) first.findViewById(com.yanzhenjie.recyclerview.R.id.swipe_content)).getChildAt(0).performClick();
        // The tap above hits the first child of the swipe layout's content pane, which holds the
        // row's click. The detail screen it opens loads its text from the server.
        SystemMessageDetailsActivity details = TestServer.next(list, SystemMessageDetailsActivity.class);
        TextView text = details.findViewById(R.id.tv_text);
        TestServer.waitFor(() -> text.getText().toString().startsWith("完成实名认证后"));
        assertEquals("您的实名认证待提交", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        // Back on the list, the same row's red mark is gone, so opening the notice marked it read.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_red).getVisibility());
    }

    /** J57 rule: a notice deleted from its swipe menu leaves the list, and stays gone when the list loads again. */
    @Test
    public void deletedNoticeLeavesTheList() throws Exception {
        SystemMessageListActivity list = openNotices();
        TestServer.waitFor(() -> items(list.getWindow().getDecorView()) == 3);
        // Row 1, the second notice, is deleted through the first button of its right-hand swipe
        // menu.
        ViewGroup menu = row(list, 1).findViewById(com.yanzhenjie.recyclerview.R.id.swipe_right);
        menu.getChildAt(0).performClick();
        TestServer.waitFor(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        // The count is read right after the toast, so the list drops the row locally without a
        // reload.
        assertEquals(2, items(list.getWindow().getDecorView()));

        // A fresh list screen loads from the server and still shows two rows. The former third
        // notice now sits at position 1.
        SystemMessageListActivity reloaded = Robolectric.buildActivity(SystemMessageListActivity.class).setup().get();
        TestServer.waitFor(() -> items(reloaded.getWindow().getDecorView()) == 2);
        assertEquals("门商汇平台上线公告", ((TextView) row(reloaded, 1).findViewById(R.id.tv_name)).getText().toString());
    }
}
