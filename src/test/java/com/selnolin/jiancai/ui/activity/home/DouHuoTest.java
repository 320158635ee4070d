/*
 * Drives the short-video screens end to end against a freshly seeded backend for each test. One
 * test logs in, opens the feed, plays its single video, likes it, follows its author and posts a
 * comment, checking the server's store or the comment list after each tap. The other logs in with
 * a second account and fills the publish form step by step. The pickers' results are handed back
 * to the form by hand, a video is recorded through the recorder screen, and the test then checks
 * the stored post and that the feed already open shows it.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static com.selnolin.jiancai.ui.activity.home.CommunitySupport.item;
import static com.selnolin.jiancai.ui.activity.home.CommunitySupport.open;
import static com.selnolin.jiancai.ui.activity.home.CommunitySupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DouHuoTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new seeded store, a reset EventBus and a counting request executor, so
        // counts such as one feed item hold.
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J34: the short-video feed opens the player; a user likes, follows and comments the video. */
    @Test
    public void shortVideoFeedPlayLikeComment() throws Exception {
        // Leaves the login flag set, so every screen built afterwards acts for this account.
        TestServer.login("13800000002", "12345678");
        DouHuoActivity feed = Robolectric.buildActivity(DouHuoActivity.class).setup().get();
        RecyclerView list = feed.findViewById(R.id.rv_info);
        // The seeded store holds one short video; item then lays the list out so position 0 gets a
        // view holder.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("平开窗开合演示", text(item(list, 0), R.id.tv_title));

        // open taps the item, idles the looper and builds the last started player from its intent.
        DouhuoTikTokActivity player = open(feed, item(list, 0), DouhuoTikTokActivity.class);
        RecyclerView pages = player.findViewById(R.id.mRecyclerView);
        View page = item(pages, 0);
        assertEquals("断桥铝平开窗", text(page, R.id.tv_shop_name));
        page.findViewById(R.id.iv_zan).performClick();
        // The like is checked in the store by the liked post's id, 2, the video shown on this
        // page.
        TestServer.waitFor(() -> server.store.where("praises", "postId", "2").size() == 1);
        page.findViewById(R.id.iv_guanzhu_add).performClick();
        TestServer.waitFor(() -> server.store.where("follows", "uid", "2").size() == 1);

        // The comment icon and then ll_pinglun lead to a dialog; getLatestDialog picks up the one
        // just shown.
        page.findViewById(R.id.iv_pinglun).performClick();
        player.findViewById(R.id.ll_pinglun).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_comment)).setText("这款窗多少钱一平？");
        box.findViewById(R.id.tv_send).performClick();
        RecyclerView comments = player.findViewById(R.id.rv_pinglun);
        // The player's comment list refills from the server; one entry means the new comment came
        // back.
        TestServer.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("这款窗多少钱一平？", text(item(comments, 0), R.id.tv_desc));
    }

    /** J35: a shop owner records a short video, picks class, area and a product of the shop, and publishes it. */
    @Test
    public void publishShortVideoWithLinkedProduct() throws Exception {
        // This account owns the shop whose product gets linked below.
        TestServer.login("13800000001", "12345678");
        DouHuoActivity feed = Robolectric.buildActivity(DouHuoActivity.class).setup().get();
        FaBuDouHuoActivity fabu = open(feed, feed.findViewById(R.id.tv_fa_douhuo), FaBuDouHuoActivity.class);
        // Submitting an empty form stops at the first missing field, the class.
        fabu.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());

        fabu.findViewById(R.id.ll_type).performClick();
        // started takes the last ChooseIndexTypeActivity intent; the picker itself never runs, its
        // result (code 2 and the chosen ids) is fed straight back.
        Intent chooseType = CommunitySupport.started(fabu, ChooseIndexTypeActivity.class);
        shadowOf(fabu).receiveResult(chooseType, 2, new Intent().putExtra("TypeOneId", "2")
                .putExtra("TypeTwoId", "21").putExtra("TypeTwoName", "断桥铝窗"));
        // Settles pending requests first so the area list has arrived before the picker opens.
        CommunitySupport.pickArea(fabu);
        ((EditText) fabu.findViewById(R.id.et_content)).setText("推拉窗密封测试");

        fabu.findViewById(R.id.ll_mall).performClick();
        Intent chooseProduct = CommunitySupport.started(fabu, GuanLianMallActivity.class);
        GuanLianMallActivity products = Robolectric.buildActivity(GuanLianMallActivity.class, chooseProduct).setup().get();
        RecyclerView rv = products.findViewById(R.id.rv_info);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // Picks the last product of the list; the shown name below must be that product's.
        item(rv, rv.getAdapter().getItemCount() - 1).performClick();
        products.findViewById(R.id.btn_sure).performClick();
        // Returns the picker's own result code and intent, as the system would when it finishes.
        shadowOf(fabu).receiveResult(chooseProduct, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
        assertEquals("断桥铝平开窗", ((TextView) fabu.findViewById(R.id.tv_mall)).getText().toString());

        // Grants the permissions, drives the recorder and registers a first frame for the returned
        // file path.
        CommunitySupport.recordVideo(fabu, fabu.findViewById(R.id.rl_video_add));
        fabu.findViewById(R.id.btn_sure).performClick();
        // The form finishes only after the server accepted the post.
        TestServer.waitFor(fabu::isFinishing);
        // The seeded store has one short video, so the new one is expected at index 1.
        JsonObject video = server.store.where("posts", "kind", "douhuo").get(1);
        assertEquals("1", video.get("pid").getAsString());
        // 21 is the TypeTwoId returned from the class picker above.
        assertEquals("21", video.get("ChildClassid").getAsString());

        // The feed built at the start is never recreated; it must pick up the new post by itself.
        TestServer.waitFor(() -> ((RecyclerView) feed.findViewById(R.id.rv_info)).getAdapter().getItemCount() == 2);
    }
}
