/*
 * Hosts four bottom tabs, each backed by a fragment held in fragments and tagged from TAGS so it
 * can be found again after recreation. selectTab is the single switching path: it checks login and
 * shop status, hides the other fragments, and shows or creates the chosen one. refreshShopTab
 * shows the shop tab only while the logged-in user's shop status is 3. It runs on preference
 * changes, EventBus events and onResume. Consts.Index asks for a tab on the next onResume and is
 * reset to -1 once used.
 */
package com.selnolin.jiancai.ui.activity.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.application.MyApp;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.fragment.HomeFragment;
import com.selnolin.jiancai.ui.fragment.MallFragment;
import com.selnolin.jiancai.ui.fragment.PersonFragment;
import com.selnolin.jiancai.ui.fragment.ShopFragment;
import com.selnolin.jiancai.utils.PreferencesUtils;

// 主页：首页、商圈、店铺（已开店才显示）、我的 四个标签
public class MainActivity extends BaseActivity {

    public static final int TAB_HOME = 0;
    public static final int TAB_MALL = 1;
    public static final int TAB_SHOP = 2;
    public static final int TAB_MY = 3;

    /**
     * Indexed by the TAB_ constants. Used both when adding fragments and when finding them again
     * after the activity is recreated.
     */
    private static final String[] TAGS = {"home", "mall", "shop", "my"};

    private TextView tvHome, tvMall, tvShop, tvMy;
    private TextView[] tabs;
    /**
     * One slot per tab, null until that tab's fragment exists. refreshShopTab sets the shop slot
     * back to null when the shop closes.
     */
    private final Fragment[] fragments = new Fragment[4];
    /**
     * Stays -1 until the first successful selectTab. It is saved in onSaveInstanceState and used
     * as the starting tab on restore.
     */
    private int current = -1;

    private SharedPreferences preferences;
    /**
     * Held in a field so that onDestroy can unregister this same instance.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener statusListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
                    if (SpParam.IS_LOGIN.equals(key) || SpParam.SHOP_STATUS.equals(key)) {
                        refreshShopTab();
                    }
                }
            };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        tvHome = (TextView) findViewById(R.id.tv_home);
        tvMall = (TextView) findViewById(R.id.tv_mall);
        tvShop = (TextView) findViewById(R.id.tv_shop);
        tvMy = (TextView) findViewById(R.id.tv_my);
        tabs = new TextView[]{tvHome, tvMall, tvShop, tvMy};

        FragmentManager manager = getSupportFragmentManager();
        // After a restore the FragmentManager already holds the old fragments. Finding them by tag
        // reuses them instead of adding duplicates.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = manager.findFragmentByTag(TAGS[i]);
        }

        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }

        preferences = getSharedPreferences(MyApp.PREFS_NAME, MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(statusListener);

        refreshShopTab();
        // A saved -1 (no tab was ever selected) becomes TAB_HOME through selectTab's range check.
        selectTab(savedInstanceState != null ? savedInstanceState.getInt("tab", TAB_HOME) : TAB_HOME);
    }

    @Override
    public void initData() {
        // 「我的」页随主页创建：已登录时它在onResume里刷新用户信息（店铺状态、融云用户信息）
        if (fragments[TAB_MY] == null) {
            fragments[TAB_MY] = new PersonFragment();
            // Added with the TAB_MY tag and hidden, so a later selectTab(TAB_MY) shows this
            // instance instead of creating another. The null check skips this when initView
            // already found or created the fragment.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, fragments[TAB_MY], TAGS[TAB_MY])
                    .hide(fragments[TAB_MY])
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest one instead of the
        // one that first started the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshShopTab();
        // A one-shot request from another screen: it is read, reset to -1 so the next resume
        // doesn't repeat it, and then acted on. Example: Index 1 shows the mall tab and leaves
        // Index at -1. Because Consts starts Index at 0, the first resume selects home.
        if (Consts.Index >= 0) {
            int index = Consts.Index;
            Consts.Index = -1;
            selectTab(index);
        } else if ((current == TAB_MY || current == TAB_SHOP) && !isLogin()) {
            selectTab(TAB_HOME);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", current);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered in initView so that preference changes stop reaching
        // this activity.
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(statusListener);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home:
                selectTab(TAB_HOME);
                break;
            case R.id.tv_mall:
                selectTab(TAB_MALL);
                break;
            case R.id.tv_shop:
                selectTab(TAB_SHOP);
                break;
            case R.id.tv_my:
                selectTab(TAB_MY);
                break;
        }
    }

    @Override
    protected void onEventBusCome(Event event) {
        switch (event.getCode()) {
            case 0:   // 登录成功
                refreshShopTab();
                break;
            case 18:  // 去店铺
                refreshShopTab();
                selectTab(TAB_SHOP);
                break;
            case 26:  // 退出登录
                // Home is shown first, so refreshShopTab can drop the shop fragment while it is
                // hidden.
                selectTab(TAB_HOME);
                refreshShopTab();
                break;
        }
    }

    private boolean isLogin() {
        // Only an exact 1 counts; a missing value or any other number means logged out.
        return PreferencesUtils.getInt(this, SpParam.IS_LOGIN) == 1;
    }

    private boolean isShopOpen() {
        // Status 3 counts as an open shop. Any other status, or a logged-out user, counts as
        // closed.
        return isLogin() && PreferencesUtils.getInt(this, SpParam.SHOP_STATUS) == 3;
    }

    /** The shop tab shows only while the logged-in user's shop is open; otherwise its page is dropped. */
    private void refreshShopTab() {
        boolean open = isShopOpen();
        tvShop.setVisibility(open ? View.VISIBLE : View.GONE);
        if (!open) {
            // Leaves the shop page before its fragment is removed, so the content area isn't left
            // empty.
            if (current == TAB_SHOP) {
                selectTab(TAB_HOME);
            }
            if (fragments[TAB_SHOP] != null) {
                // Removed, not hidden: if the shop opens again, a fresh ShopFragment is created.
                getSupportFragmentManager().beginTransaction().remove(fragments[TAB_SHOP]).commitAllowingStateLoss();
                fragments[TAB_SHOP] = null;
            }
        }
    }

    private void selectTab(int index) {
        // Out-of-range indexes, such as -1, fall back to home.
        if (index < TAB_HOME || index > TAB_MY) {
            index = TAB_HOME;
        }
        // The my and shop tabs need a login. LoginActivity opens instead, and current and the
        // highlight stay unchanged.
        if ((index == TAB_MY || index == TAB_SHOP) && !isLogin()) {
            startActivity(LoginActivity.class);
            return;
        }
        // A request for the shop tab while the shop isn't open is ignored without a message.
        if (index == TAB_SHOP && !isShopOpen()) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        // Fragments are created on first selection and then only hidden and shown, so switching
        // back keeps their state.
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.fl_content, fragments[index], TAGS[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();

        current = index;
        // Only the chosen tab is marked selected and colored with the theme color; the rest get
        // text_666.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.theme : R.color.text_666));
        }
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case TAB_MALL:
                return new MallFragment();
            case TAB_SHOP:
                return new ShopFragment();
            case TAB_MY:
                return new PersonFragment();
            default:
                // Any other index gets HomeFragment; selectTab has already limited index to 0..3.
                return new HomeFragment();
        }
    }
}
