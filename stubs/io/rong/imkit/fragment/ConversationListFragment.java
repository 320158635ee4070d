/* Stand-in for RongCloud IMKit's ConversationListFragment (IM service, library not served): lists the conversations
   RongIM keeps on this device by title; a tap opens the conversation again. Built in code. */
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        list.removeAllViews();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        // Only conversations opened since the process started are listed, oldest first, with no
        // last message or unread count; the real list reads stored conversations and orders them
        // by latest activity.
        for (final Map.Entry<String, String> c : RongIM.getInstance().getConversations().entrySet()) {
            TextView item = new TextView(getActivity());
            item.setText(c.getValue().isEmpty() ? c.getKey() : c.getValue());
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every entry reopens as PRIVATE whatever type it was started with, because
                    // RongIM keeps only the target id and the title.
                    RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE,
                            c.getKey(), c.getValue());
                }
            });
            list.addView(item);
        }
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(getActivity());
            empty.setText("暂无会话");
            empty.setPadding(pad, pad, pad, pad);
            list.addView(empty);
        }
    }
}
