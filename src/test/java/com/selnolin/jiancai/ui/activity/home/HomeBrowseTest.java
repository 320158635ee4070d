package com.selnolin.jiancai.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;
import com.selnolin.jiancai.bean.HomeBean;
import com.selnolin.jiancai.bean.TypeTwoListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.ui.activity.main.MainActivity;
import com.selnolin.jiancai.ui.activity.main.WebActivity;
import com.selnolin.jiancai.ui.activity.mall.MallInfoActivity;
import com.selnolin.jiancai.utils.PreferencesUtils;

import me.yokeyword.indexablerv.IndexableLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13-J15, J17-J20, J22-J24: the browsing screens the home tab opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowseTest {

    private BackendServer server;
    /**
     * The application context, used to build intents and to read the saved search history.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the main screen and waits until its home product list has rows, so each test starts
     * after the first load.
     */
    private static MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> count(main, R.id.rv_mall_seven) > 0);
        return main;
    }

    /** Clicks the view and returns the screen it opens. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        return TestServer.next(from, type);
    }

    static int count(Activity a, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(id)).getAdapter();
        // Gives 0 while no adapter is set, so waits can poll before the screen binds its list.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static void waitItems(Activity a, int id, int n) throws Exception {
        TestServer.waitFor(() -> count(a, id) == n);
    }

    /** The list's row at position, laid out as on a screen (null while the list is still changing). */
    static View row(Activity a, int id, int position) {
        return row((RecyclerView) a.findViewById(id), position);
    }

    /**
     * Robolectric does not lay out views on its own. Measuring and laying out at 1080×4000 px
     * makes the list create holders for the rows that fit. A position beyond that height has no
     * holder and gives null.
     */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps the list's row at position, as a finger does. */
    static void tap(Activity a, int id, int position) {
        row(a, id, position).performClick();
        // Runs the work the click posted to the main thread before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int listId, int position, int id) {
        View row = row(a, listId, position);
        // Gives null while the row is not bound yet, so waitFor lambdas can poll without a
        // NullPointerException.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * J13: a home product opens by tapping its card; a category of 9 products shows 7 cards, then 2 more after
     * load-more, each card its own product, with no text of the category before.
     */
    @Test
    public void homeCardOpensProductAndCategorySwitchLeavesNoOldOne() throws Exception {
        JsonObject lock = server.store.find("products", "id", "4");      // 五金配件: 智能指纹门锁 and 8 more
        // Adds eight copies of product 4, titled 门锁2 to 门锁9. That makes 9 products in its
        // category: a first card of 7 and, after load-more, a second card of 2.
        for (int i = 2; i <= 9; i++) {
            JsonObject more = lock.deepCopy();
            more.addProperty("title", "门锁" + i);
            server.store.insert("products", more);
        }
        MainActivity main = home();                                     // 门: 钢质防盗门, 实木复合室内门
        View card = row(main, R.id.rv_mall_seven, 0).findViewById(R.id.ll_mall1);
        assertTrue(TestServer.withText(card, "钢质防盗门") != null);
        card.performClick();
        // The card passes the product id as the String extra "ID"; 钢质防盗门 is expected to be product
        // 2.
        assertEquals("2", TestServer.next(main, MallInfoActivity.class).getIntent().getStringExtra("ID"));
        tap(main, R.id.rv_mall_type, 2);
        TestServer.waitFor(() -> "智能指纹门锁".equals(text(main, R.id.rv_mall_seven, 0, R.id.tv_name1)));
        // The seventh slot of the first card must hold this category's product, with no text left
        // from the category shown before.
        assertEquals("门锁7", text(main, R.id.rv_mall_seven, 0, R.id.tv_name7));
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitItems(main, R.id.rv_mall_seven, 2);
        View second = row(main, R.id.rv_mall_seven, 1);
        assertEquals("门锁9", ((TextView) second.findViewById(R.id.tv_name2)).getText().toString());
        // The second card has only 2 products, so its third slot must be hidden rather than show
        // an older product.
        assertFalse(second.findViewById(R.id.tv_name3).isShown());
        second.findViewById(R.id.ll_mall2).performClick();
        // The copies got their ids from the store when inserted, so the expected id is read back
        // instead of written out.
        assertEquals(server.store.find("products", "title", "门锁9").get("id").getAsString(),
                TestServer.next(main, MallInfoActivity.class).getIntent().getStringExtra("ID"));
    }

    /** J14: a category leads to its product list; the list filters by the class chosen. */
    @Test
    public void categoryLeadsToItsProducts() throws Exception {
        ChooseIndexTypeActivity types = open(home(), R.id.ll_fenlei, ChooseIndexTypeActivity.class);
        // The three top classes; their children load after them.
        waitItems(types, R.id.rv_status, 3);
        waitItems(types, R.id.rv_type2, 2);                  // 门: 防盗门, 木门
        tap(types, R.id.rv_type2, 0);
        MallListActivity list = TestServer.next(types, MallListActivity.class);
        assertEquals("防盗门", ((TextView) list.findViewById(R.id.tv_type)).getText().toString());
        waitItems(list, R.id.rv_info, 1);
        assertEquals("钢质防盗门", text(list, R.id.rv_info, 0, R.id.tv_name));
    }

    /** J14: the class picker of the short-video screens lists a class's children by letter and returns the one picked. */
    @Test
    public void classPickerReturnsPickedClass() throws Exception {
        DouhuoFenleiActivity picker = Robolectric.buildActivity(DouhuoFenleiActivity.class).setup().get();
        waitItems(picker, R.id.rv_status, 3);
        RecyclerView letters = ((IndexableLayout) picker.findViewById(R.id.indexableLayout)).getRecyclerView();
        // The 4 items are two letter headers and two entries, so position 1 is the entry 防盗门 under
        // F.
        TestServer.waitFor(() -> letters.getAdapter().getItemCount() == 4);   // F 防盗门, M 木门
        row(letters, 1).performClick();
        // The result is read straight after the click, with no wait, so the picker must set it
        // during the click.
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("防盗门", ((TypeTwoListBean.DataBean) result.getSerializableExtra("typeTwoListBean")).getName());
    }

    /** J14 rules: the list sorts by price and filters by area as the user picks them. */
    @Test
    public void productListSortsByPriceAndFiltersByArea() throws Exception {
        MallListActivity list = open(home(), R.id.tv_more_mall, MallListActivity.class);
        waitItems(list, R.id.rv_info, 5);
        assertEquals("断桥铝窗来料组装", text(list, R.id.rv_info, 0, R.id.tv_name));     // newest first

        list.findViewById(R.id.ll_price).performClick();
        tap(list, R.id.rv_price, 0);                                  // 价格由低到高
        TestServer.waitFor(() -> "断桥铝平开窗".equals(text(list, R.id.rv_info, 0, R.id.tv_name)));

        list.findViewById(R.id.ll_address).performClick();
        waitItems(list, R.id.rv_pro, 3);                              // 全国, 广东省, 江苏省
        // Position 2 is 江苏省. Its first city entry, 全部, is then expected to leave the list empty.
        tap(list, R.id.rv_pro, 2);
        waitItems(list, R.id.rv_city, 2);                             // 全部, 南京市
        tap(list, R.id.rv_city, 0);
        TestServer.waitFor(() -> list.findViewById(R.id.ll_no).getVisibility() == View.VISIBLE);
        assertEquals("江苏省", ((TextView) list.findViewById(R.id.tv_address)).getText().toString());
    }

    /** J15: a search word finds the products with it in their title and goes into the history. */
    @Test
    public void searchFindsProductsByWord() throws Exception {
        SearchActivity search = open(home(), R.id.ll_search, SearchActivity.class);
        EditText word = search.findViewById(R.id.et_search_content);
        word.setText("门锁");
        word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));   // the keyboard's search key
        MallListActivity list = TestServer.next(search, MallListActivity.class);
        waitItems(list, R.id.rv_info, 1);
        assertTrue(PreferencesUtils.getList(app, SpParam.HISTORY_SEARCH).contains("门锁"));
    }

    /** J15 rule: a hot word with no text is not kept in the search history. */
    @Test
    public void emptyHotWordIsKeptOutOfHistory() {
        HomeBean.DataBean.HotWordBean empty = new HomeBean.DataBean.HotWordBean();
        empty.setK_name("");
        // keyWordList is static and outlives a test. It is cleared so that child 0 of the hot-word
        // group is the empty word added here.
        Consts.keyWordList.clear();
        Consts.keyWordList.add(empty);
        Intent intent = new Intent(app, SearchActivity.class).putExtra("TYPE", "1").putExtra("KEYWORD", "");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ViewGroup hot = search.findViewById(R.id.tfl_hot);
        hot.getChildAt(0).performClick();
        List<String> history = PreferencesUtils.getList(app, SpParam.HISTORY_SEARCH);
        assertFalse(history.contains(""));
        // The empty word is kept out of the history, but the tap still closes the search screen.
        assertTrue(search.isFinishing());
    }

    /** J17: clearance and presale open from the home tab's pictures and list the running sales of their kind. */
    @Test
    public void salesListTheirProducts() throws Exception {
        MainActivity main = home();
        QingCangActivity clearance = open(main, R.id.iv_img2, QingCangActivity.class);
        waitItems(clearance, R.id.rv_info, 1);
        ChaoZhiYuShouActivity presale = open(main, R.id.iv_img4, ChaoZhiYuShouActivity.class);
        waitItems(presale, R.id.rv_info, 1);
        MiaoShaMallActivity flash = Robolectric.buildActivity(MiaoShaMallActivity.class).setup().get();
        waitItems(flash, R.id.rv_info, 1);
        // No assertion follows: the flash-sale row only has to open without throwing.
        tap(flash, R.id.rv_info, 0);
    }

    /** J18 + J19 + J20: patent products, the brand hall and the processing market list their own rows. */
    @Test
    public void patentsBrandsAndProcessingShowTheirRows() throws Exception {
        MainActivity main = home();
        ZhuanLiListActivity patents = open(main, R.id.tv_zhuanli, ZhuanLiListActivity.class);
        waitItems(patents, R.id.rv_info, 2);
        PinPaiMallActivity brands = open(main, R.id.tv_pinpai, PinPaiMallActivity.class);
        waitItems(brands, R.id.rv_info, 1);
        FengChiShiChangActivity processing = open(main, R.id.tv_fengchi_shichang, FengChiShiChangActivity.class);
        waitItems(processing, R.id.rv_info, 1);
    }

    /** J22: a user picks a fair by class, opens it and signs up; the fair then shows as signed up. */
    @Test
    public void fairSignUp() throws Exception {
        // Signing up needs a logged-in user; this account's number is entered as the contact phone
        // below.
        TestServer.login("13800000002", "12345678");
        ZhaoShangActivity classes = open(home(), R.id.tv_zhaoshang, ZhaoShangActivity.class);
        waitItems(classes, R.id.rv_info, 4);
        tap(classes, R.id.rv_info, 2);                           // 窗
        ZhaoShangListActivity fairs = open(classes, R.id.btn_sure, ZhaoShangListActivity.class);
        waitItems(fairs, R.id.rv_info, 1);
        tap(fairs, R.id.rv_info, 0);
        ZhaoShangInfoActivity fair = TestServer.next(fairs, ZhaoShangInfoActivity.class);
        waitItems(fair, R.id.rv_info, 2);
        BaoMingActivity form = open(fair, R.id.btn_sure, BaoMingActivity.class);
        ((EditText) form.findViewById(R.id.et_company_name)).setText("李氏门窗");
        ((EditText) form.findViewById(R.id.et_num)).setText("2");
        ((EditText) form.findViewById(R.id.et_name)).setText("李门窗");
        ((EditText) form.findViewById(R.id.et_phone)).setText("1380000");
        form.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000002");
        form.findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(form::isFinishing);
        TestServer.waitFor(() -> "已报名".equals(((TextView) fair.findViewById(R.id.btn_sure)).getText().toString()));
        // Exactly one sign-up row, so the refused first submit wrote nothing.
        assertEquals(1, server.store.table("fairSignUps").size());
    }

    /** J23: a chamber of commerce is found by province; the beginner guide lists them all. */
    @Test
    public void chambersByProvince() throws Exception {
        ShangHuiCityActivity city = open(home(), R.id.tv_shanghui, ShangHuiCityActivity.class);
        waitItems(city, R.id.rv_info, 3);                       // 全国, 广东省, 江苏省
        // No province is picked yet, so confirming must be refused.
        city.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        // Position 1 is 广东省, the province with one chamber.
        tap(city, R.id.rv_info, 1);
        ShangHuiListActivity list = open(city, R.id.btn_sure, ShangHuiListActivity.class);
        waitItems(list, R.id.rv_info, 1);
        tap(list, R.id.rv_info, 0);
        WebActivity detail = TestServer.next(list, WebActivity.class);
        assertEquals("广东省门窗幕墙商会", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        XinShouActivity guide = Robolectric.buildActivity(XinShouActivity.class).setup().get();
        waitItems(guide, R.id.rv_info, 2);
    }

    /** J24: exhibitions by province, and one opened with its details. */
    @Test
    public void exhibitionsByProvince() throws Exception {
        ZhanHuiCityActivity city = Robolectric.buildActivity(ZhanHuiCityActivity.class,
                new Intent(app, ZhanHuiCityActivity.class).putExtra("URL", "")).setup().get();
        waitItems(city, R.id.rv_info, 2);                       // 全国, 广东省
        tap(city, R.id.rv_info, 1);
        ZhanHuiListActivity list = open(city, R.id.btn_sure, ZhanHuiListActivity.class);
        waitItems(list, R.id.rv_info, 1);
        tap(list, R.id.rv_info, 0);
        ZhanHuiInfoActivity info = TestServer.next(list, ZhanHuiInfoActivity.class);
        assertEquals("广州国际门窗博览会", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
    }
}
