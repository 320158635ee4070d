/*
 * Shows the conversation list by setting the conversationlist layout; the activity adds no logic
 * of its own.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.selnolin.jiancai.R;

/**
 * 会话列表界面
 */
public class ConversationListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversationlist);
    }
}
