/*
 * Drives the community screens end to end under Robolectric. In the first test a logged-in user
 * collects the single post in a feed, finds it under the post tab of their collection, then
 * deletes it from their own posts. The second test has the same user delete their only short
 * video. Each step clicks a view and then polls with TestServer.waitFor until the list or label
 * shows the server's answer. The final asserts read the server's store directly.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;
import com.selnolin.jiancai.ui.activity.home.MallQuanListActivity;
import com.selnolin.jiancai.ui.activity.home.QiuGouTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

import static com.selnolin.jiancai.ui.activity.home.CommunitySupport.item;
import static com.selnolin.jiancai.ui.activity.home.CommunitySupport.items;
import static com.selnolin.jiancai.ui.activity.home.CommunitySupport.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyCommunityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Started before and stopped after every test, so each test talks to its own BackendServer
        // instance.
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J33: a post collected from the feed shows in my collection's posts; my posts list mine and deletes one. */
    @Test
    public void myCollectionAndMyPosts() throws Exception {
        TestServer.login("13800000001", "12345678");
        Bundle b = new Bundle();
        b.putString("TITLE", "行业资讯");
        // The feed screen is opened with these two extras; with ID 1 the test expects exactly one
        // post in the list.
        b.putInt("ID", 1);
        MallQuanListActivity feed = Robolectric.buildActivity(MallQuanListActivity.class, new Intent().putExtras(b)).setup().get();
        RecyclerView posts = feed.findViewById(R.id.rv_info);
        TestServer.waitFor(() -> posts.getAdapter().getItemCount() == 1);
        item(posts, 0).findViewById(R.id.ll_collect).performClick();
        // The first row's collect count label must change to the one-collect text before moving
        // on, which confirms the collect tap reached the server.
        TestServer.waitFor(() -> "收藏1".equals(text(posts.findViewHolderForAdapterPosition(0).itemView, R.id.tv_collect_count)));

        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        View list = collect.findViewById(R.id.refreshLayout);
        // Waits for ll_no to show on the tab first displayed before tapping rb_2, so the row
        // counted next is from the post tab's own load.
        TestServer.waitFor(() -> collect.findViewById(R.id.ll_no).getVisibility() == View.VISIBLE);
        collect.findViewById(R.id.rb_2).performClick();
        TestServer.waitFor(() -> items(list, R.id.rv_info) == 1);
        assertEquals("新到一批断桥铝型材，欢迎来店看样。", text(item(collect.findViewById(R.id.rv_info), 0), R.id.tv_desc));

        DongTaiActivity mine = Robolectric.buildActivity(DongTaiActivity.class).setup().get();
        RecyclerView rv = mine.findViewById(R.id.rv_info);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        item(rv, 0).findViewById(R.id.tv_del).performClick();
        // The delete asks for confirmation in an alert, which QiuGouTest.confirmAlert accepts.
        QiuGouTest.confirmAlert(mine);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(0, server.store.where("posts", "kind", "post").size());
        // Besides the posts row, no collects row of type "1" may remain after the post is deleted.
        assertEquals(0, server.store.where("collects", "type", "1").size());
    }

    /** J36: my short videos list my video and delete it. */
    @Test
    public void myShortVideos() throws Exception {
        TestServer.login("13800000001", "12345678");
        MyDouhuoActivity mine = Robolectric.buildActivity(MyDouhuoActivity.class).setup().get();
        RecyclerView rv = mine.findViewById(R.id.rv_info);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // The user's one short video is expected to carry this title before it is deleted.
        assertEquals("平开窗开合演示", text(item(rv, 0), R.id.tv_title));
        item(rv, 0).findViewById(R.id.tv_delete).performClick();
        QiuGouTest.confirmAlert(mine);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 0);
        // Removing the video must leave no posts row of kind douhuo in the store.
        assertEquals(0, server.store.where("posts", "kind", "douhuo").size());
    }
}
