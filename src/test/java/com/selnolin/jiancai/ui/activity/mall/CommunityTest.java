/*
 * Covers the community features: posting with pictures or a video, refusing incomplete posts,
 * commenting, liking, collecting, following and reporting on a post's detail, and following an
 * author from their page. CommunitySupport supplies helpers to open screens, read list items and
 * text, pick an area and record a video. This class adds feed(), which opens the type-1 feed and
 * waits for it to load, and publish helpers that chain feed, publish screen, type, text and area.
 * Results are checked on screen and in the server store's posts, collects, praises and reports
 * tables. Each test logs in first; userPageFollowsAndFans later switches users.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;
import com.selnolin.jiancai.ui.activity.home.CommunitySupport;
import com.selnolin.jiancai.ui.activity.home.MallQuanListActivity;
import com.selnolin.jiancai.ui.activity.my.MallQuanInfoActivity;
import com.selnolin.jiancai.ui.activity.my.MyFensiActivity;
import com.selnolin.jiancai.ui.activity.my.MyGuanZhuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.BackendServer;

import static com.selnolin.jiancai.ui.activity.home.CommunitySupport.item;
import static com.selnolin.jiancai.ui.activity.home.CommunitySupport.items;
import static com.selnolin.jiancai.ui.activity.home.CommunitySupport.open;
import static com.selnolin.jiancai.ui.activity.home.CommunitySupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * One backend per test, stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The feed of a post type as the community tab opens it. */
    private static MallQuanListActivity feed() throws Exception {
        Bundle b = new Bundle();
        b.putString("TITLE", "行业资讯");
        b.putInt("ID", 1);
        MallQuanListActivity feed = Robolectric.buildActivity(MallQuanListActivity.class, new Intent().putExtras(b)).setup().get();
        TestServer.waitFor(() -> items(rv(feed), R.id.rv_info) > 0);
        return feed;
    }

    /**
     * The feed and page lists sit inside refreshLayout, so item counts are looked up below that
     * view.
     */
    private static View rv(Activity a) {
        return a.findViewById(R.id.refreshLayout);
    }

    /**
     * Opens the publish screen from the feed and chooses the first entry of the type dialog. The
     * assertion checks that this entry is the feed's own type.
     */
    private static FaBuDongtaiActivity publishScreenWithType() throws Exception {
        MallQuanListActivity feed = feed();
        FaBuDongtaiActivity fabu = open(feed, feed.findViewById(R.id.tv_fabu), FaBuDongtaiActivity.class);
        // Lets pending work run before the type row is tapped, so the type dialog has its entries.
        TestServer.settle();
        fabu.findViewById(R.id.ll_type).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        item((RecyclerView) types.findViewById(R.id.rv_pro), 0).performClick();
        assertEquals("行业资讯", ((TextView) fabu.findViewById(R.id.tv_type)).getText().toString());
        return fabu;
    }

    /** J31: a user writes a post of a type with an area and two pictures from the album; it leads the feed. */
    @Test
    public void publishPostWithTwoPictures() throws Exception {
        TestServer.login("13800000002", "12345678");
        // Sets the type, text and area; the pictures are added after that.
        FaBuDongtaiActivity fabu = written("新装的系统窗，隔音很好");
        pickTwoPictures(fabu);
        fabu.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(fabu::isFinishing);
        // The first post of user 2 in the store must carry both pictures and the province chosen
        // by pickArea.
        JsonObject post = server.store.where("posts", "uid", "2").get(0);
        assertEquals(2, post.getAsJsonArray("imgs").size());
        assertEquals("广东省", post.get("sheng").getAsString());

        // A fresh feed reads the server again, and the new post must be at position 0.
        MallQuanListActivity feed = feed();
        assertEquals("新装的系统窗，隔音很好", text(item(feed.findViewById(R.id.rv_info), 0), R.id.tv_desc));
    }

    /** J31: with a recorded video added, 发布 stays on a phone-sized screen; the video post leads the feed. */
    @Test
    public void publishPostWithVideo() throws Exception {
        TestServer.login("13800000002", "12345678");
        FaBuDongtaiActivity fabu = written("门窗安装实拍");
        // The media dialog's video entry is handed to recordVideo.
        CommunitySupport.recordVideo(fabu, addMedia(fabu).findViewById(R.id.tv_paishipin));
        View sure = fabu.findViewById(R.id.btn_sure);
        // Checks that the submit button still lies within the window once the video tile is added,
        // before it is tapped.
        assertTrue(TestServer.onScreen(fabu.getWindow(), sure));
        sure.performClick();
        TestServer.waitFor(fabu::isFinishing);
        assertEquals("门窗安装实拍", text(item(feed().findViewById(R.id.rv_info), 0), R.id.tv_desc));
    }

    /** J31 rules: with no text, then with no area, the post is refused with the screen's message and nothing is sent. */
    @Test
    public void postWithoutTextOrAreaIsRefused() throws Exception {
        TestServer.login("13800000002", "12345678");
        FaBuDongtaiActivity fabu = publishScreenWithType();
        // Both refusals are asserted right after the taps. Empty text is reported first, and once
        // text is set the missing area is reported.
        fabu.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) fabu.findViewById(R.id.et_content)).setText("只有文字");
        fabu.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        // Exactly one post whose kind is not douhuo may remain in the store, so neither refused
        // tap created a post.
        assertEquals(1, server.store.table("posts").size() - server.store.where("posts", "kind", "douhuo").size());
    }

    /** J30: another user opens a post, comments, likes, collects, follows its author and reports it. */
    @Test
    public void postDetailCommentLikeCollectFollowReport() throws Exception {
        TestServer.login("13800000002", "12345678");
        MallQuanListActivity feed = feed();
        // Opens the detail of the first feed post; the author's name appears once the detail has
        // loaded.
        MallQuanInfoActivity info = open(feed, item(feed.findViewById(R.id.rv_info), 0), MallQuanInfoActivity.class);
        TestServer.waitFor(() -> "张建材".equals(((TextView) info.findViewById(R.id.tv_name)).getText().toString()));

        info.findViewById(R.id.ll_pinglun).performClick();
        // The comment input is the latest dialog shown.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_comment)).setText("请问有现货吗？");
        box.findViewById(R.id.tv_send).performClick();
        RecyclerView comments = info.findViewById(R.id.rv_pinglun);
        // After sending, the comment list must hold exactly the one new comment.
        TestServer.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("请问有现货吗？", text(item(comments, 0), R.id.tv_desc));

        info.findViewById(R.id.ll_zan).performClick();
        // The like is confirmed by toast, the collect by a collects row for user 2, and the follow
        // by tv_yiguanzhu becoming visible.
        TestServer.waitFor(() -> "已赞".equals(ShadowToast.getTextOfLatestToast()));
        info.findViewById(R.id.ll_collect).performClick();
        TestServer.waitFor(() -> server.store.where("collects", "uid", "2").size() == 1);
        info.findViewById(R.id.ll_guanzhu).performClick();
        TestServer.waitFor(() -> info.findViewById(R.id.tv_yiguanzhu).getVisibility() == View.VISIBLE);
        // One like on post 1 gives one praises row.
        assertEquals(1, server.store.where("praises", "postId", "1").size());

        JuBaoActivity report = open(info, info.findViewById(R.id.iv_jubao), JuBaoActivity.class);
        report.findViewById(R.id.btn_sure).performClick();
        // Submitting the report with no reason chosen is refused at once.
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        // Chooses the reason at position 1; its text is then read back from the first reports row.
        item(report.findViewById(R.id.rv_info), 1).performClick();
        report.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(report::isFinishing);
        assertEquals("诈骗信息", server.store.table("reports").get(0).get("info").getAsString());

        // A new feed must show a count of 1 for comments, likes and collects, each after its
        // label.
        MallQuanListActivity again = feed();
        View first = item(again.findViewById(R.id.rv_info), 0);
        assertEquals("评论1", text(first, R.id.tv_pinglun_count));
        assertEquals("点赞1", text(first, R.id.tv_zan_count));
        assertEquals("收藏1", text(first, R.id.tv_collect_count));
    }

    /** J32: from a post to its author's page, follow there; the follow shows in my follows and in the author's fans. */
    @Test
    public void userPageFollowsAndFans() throws Exception {
        TestServer.login("13800000002", "12345678");
        MallQuanListActivity feed = feed();
        // Tapping the avatar of the first feed post opens its author's page.
        HomeInfoActivity home = open(feed, item(feed.findViewById(R.id.rv_info), 0).findViewById(R.id.civ_head), HomeInfoActivity.class);
        // Waits for a fan count of 0 and one post on the page before following.
        TestServer.waitFor(() -> "粉丝  0".equals(((TextView) home.findViewById(R.id.tv_fensi)).getText().toString()));
        TestServer.waitFor(() -> items(rv(home), R.id.rv_info) == 1);
        home.findViewById(R.id.ll_guanzhu).performClick();
        TestServer.waitFor(() -> home.findViewById(R.id.tv_yiguanzhu).getVisibility() == View.VISIBLE);

        // Still logged in as user 2, the follows list must show the followed author's shop.
        MyGuanZhuActivity follows = Robolectric.buildActivity(MyGuanZhuActivity.class).setup().get();
        TestServer.waitFor(() -> items(rv(follows), R.id.rv_info) == 1);
        assertEquals("佛山铝门窗旗舰店", text(item(follows.findViewById(R.id.rv_info), 0), R.id.tv_mall_name));

        // Switching to user 1 shows the same follow from the author's side, in their fans list.
        TestServer.login("13800000001", "12345678");
        MyFensiActivity fans = Robolectric.buildActivity(MyFensiActivity.class).setup().get();
        TestServer.waitFor(() -> items(rv(fans), R.id.rv_info) == 1);
        assertEquals("李门窗", text(item(fans.findViewById(R.id.rv_info), 0), R.id.tv_mall_name));
    }

    /** The publish screen with a type, the text and an area. */
    private static FaBuDongtaiActivity written(String content) throws Exception {
        FaBuDongtaiActivity fabu = publishScreenWithType();
        ((EditText) fabu.findViewById(R.id.et_content)).setText(content);
        CommunitySupport.pickArea(fabu);
        return fabu;
    }

    /** Taps the add tile (storage allowed) and returns the dialog it shows: camera, video or album. */
    private static Dialog addMedia(FaBuDongtaiActivity fabu) throws Exception {
        shadowOf(fabu.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        item(fabu.findViewById(R.id.rcl_images), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Writes two 8x8 PNG files into the app's external pictures folder, opens the album from the
     * media dialog, selects both files in PictureSelectorActivity and returns its result to the
     * publish screen.
     */
    private static void pickTwoPictures(FaBuDongtaiActivity fabu) throws Exception {
        File dir = fabu.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        addMedia(fabu).findViewById(R.id.tv_xiangce).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the publish screen started for the album is reused both to build the album
        // and to send its result back.
        Intent openAlbum = CommunitySupport.started(fabu, PictureSelectorActivity.class);
        PictureSelectorActivity album = Robolectric.buildActivity(PictureSelectorActivity.class, openAlbum).setup().get();
        // Children of the album's content root are taken by position: index 2 as the file list and
        // index 1 as the view that confirms the choice. A different library layout would break
        // these lookups.
        ViewGroup root = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) root.getChildAt(2);
        // Item clicks at positions 0 and 1 select the two files written above.
        files.performItemClick(null, 0, 0);
        files.performItemClick(null, 1, 1);
        root.getChildAt(1).performClick();
        // Delivers the album's result code and intent to the publish screen by hand.
        shadowOf(fabu).receiveResult(openAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // Advances the looper 200 ms so work posted after the result runs before the caller taps
        // submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
