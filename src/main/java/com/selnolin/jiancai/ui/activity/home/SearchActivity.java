/*
 * Search entry screen that takes a keyword from a hot-word tag, a history tag or the search box.
 * Hot words come from Consts.keyWordList, and history is loaded from and saved to preferences
 * under HISTORY_SEARCH. Each of the three paths moves the keyword to the front of the history and
 * saves it. Then, depending on type, it either returns the keyword to the caller or opens
 * MallListActivity, and in both cases it finishes.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.HomeBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SearchActivity extends BaseActivity {

    private ImageView ivBack;
    private TagFlowLayout mFlowLayoutHot;
    private List<String> mHistoryList;
    private TagAdapter<String> tagHistoryAdapter;
    private TagAdapter<HomeBean.DataBean.HotWordBean> tagHotAdapter;
    private EditText etSearchContent;
    private TextView tvSearchClear;
    private TagFlowLayout mFlowLayoutHistory;
    private String keyword = "";
    /**
     * Stays "0" unless a "TYPE" extra is given. "0" returns the keyword with result code 2; any
     * other value opens MallListActivity with a "KEYWORD" extra.
     */
    private String type = "0";
    private Bundle bundle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        mFlowLayoutHot = (TagFlowLayout) findViewById(R.id.tfl_hot);
        etSearchContent = (EditText) findViewById(R.id.et_search_content);
        tvSearchClear = (TextView) findViewById(R.id.tv_search_clear);
        mFlowLayoutHistory = (TagFlowLayout) findViewById(R.id.tfl_history);

        if (getIntent().getStringExtra("TYPE") != null) {
            type = getIntent().getStringExtra("TYPE");
        }

        // Pre-fills the box from the "KEYWORD" extra; the field may become null here when no such
        // extra was sent.
        keyword = getIntent().getStringExtra("KEYWORD");
        etSearchContent.setText(keyword);

        mHistoryList = new ArrayList<>();
        // Tag positions index straight into Consts.keyWordList, so the click handler reads the
        // keyword back from that same list.
        tagHotAdapter = new TagAdapter<HomeBean.DataBean.HotWordBean>(Consts.keyWordList) {
            @Override
            public View getView(FlowLayout parent, int position, HomeBean.DataBean.HotWordBean bean) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flowlayout_tv, parent, false);
                tv.setText(bean.getK_name());
                return tv;
            }
        };
        mFlowLayoutHot.setAdapter(tagHotAdapter);
        mFlowLayoutHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                keyword = Consts.keyWordList.get(position).getK_name();
                etSearchContent.setText(keyword);
                if (type.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("keyword", keyword);
                    // Result code 2 with a "keyword" extra is what the caller receives when type
                    // is "0".
                    setResult(2, intent);
                } else {
                    bundle = new Bundle();
                    bundle.putString("KEYWORD", Consts.keyWordList.get(position).getK_name());
                    startBundleActivity(MallListActivity.class, bundle);
                }

                // Removing before inserting at index 0 keeps each keyword once, newest first; e.g.
                // history [a, b, c] with c chosen becomes [c, a, b].
                if (mHistoryList.contains(keyword)) {
                    mHistoryList.remove(keyword);
                }
                // Only this path skips empty keywords; the history and search-box paths store
                // whatever text they have.
                if (!TextUtils.isEmpty(keyword)) {
                    mHistoryList.add(0, keyword);
                    PreferencesUtils.putList(mContext, SpParam.HISTORY_SEARCH, mHistoryList);
                }
                finish();
                return false;
            }
        });

        // Filled from preferences before the history adapter is built, so the saved list shows on
        // open.
        mHistoryList.addAll(PreferencesUtils.getList(mContext, SpParam.HISTORY_SEARCH));
        LogUtils.e("tagHistoryAdapter:" + mHistoryList.size());
        tagHistoryAdapter = new TagAdapter<String>(mHistoryList) {
            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flowlayout_tv, parent, false);
                tv.setText(bean);
                return tv;
            }
        };
        mFlowLayoutHistory.setAdapter(tagHistoryAdapter);
        mFlowLayoutHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The keyword is read before the list is reordered, so position still points at
                // the tapped tag.
                keyword = mHistoryList.get(position);
                etSearchContent.setText(keyword);
                if (type.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("keyword", keyword);
                    setResult(2, intent);
                } else {
                    bundle = new Bundle();
                    bundle.putString("KEYWORD", mHistoryList.get(position));
                    startBundleActivity(MallListActivity.class, bundle);
                }

                if (mHistoryList.contains(keyword)) {
                    mHistoryList.remove(keyword);
                }
                mHistoryList.add(0, keyword);
                PreferencesUtils.putList(mContext, SpParam.HISTORY_SEARCH, mHistoryList);
                finish();
                return false;
            }
        });

        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_SEARCH comes from the soft keyboard's search key, and IME_NULL from a
                // hardware Enter. The inner check acts on IME_NULL only when a KeyEvent is
                // attached.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null) {
                        // Trimmed, so " tile " and "tile" become the same history entry.
                        keyword = etSearchContent.getText().toString().trim();
                        if (mHistoryList.contains(keyword)) {
                            mHistoryList.remove(keyword);
                        }
                        mHistoryList.add(0, keyword);
                        PreferencesUtils.putList(mContext, SpParam.HISTORY_SEARCH, mHistoryList);

                        if (type.equals("0")) {
                            Intent intent = new Intent();
                            intent.putExtra("keyword", keyword);
                            setResult(2, intent);
                        } else {
                            bundle = new Bundle();
                            bundle.putString("KEYWORD", keyword);
                            startBundleActivity(MallListActivity.class, bundle);
                        }
                        finish();
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        ivBack.setOnClickListener(this);
        tvSearchClear.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search_clear:
                // The others array has one button, so position 0 is the only value that clears
                // history; the cancel button leaves it untouched.
                new AlertView("确认清空搜索历史？", null, "取消", new String[]{"确定"}, null, mContext, null, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            mHistoryList.clear();
                            // Saving the emptied list keeps the cleared history from coming back
                            // the next time the screen opens.
                            PreferencesUtils.putList(mContext, SpParam.HISTORY_SEARCH, mHistoryList);
                            // Setting the same adapter again makes the flow layout redraw from the
                            // now empty list.
                            mFlowLayoutHistory.setAdapter(tagHistoryAdapter);
                        }
                    }
                }).show();
                break;
        }
    }

}
