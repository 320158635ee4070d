/* Stand-in for RongCloud IMKit's ConversationFragment (IM service, library not served): shows the texts sent in the
   conversation named by the activity's rong:// data (targetId), kept by RongIM on this device, with an input and
   a send button. Built in code. */
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import io.rong.imkit.RongIM;

public class ConversationFragment extends Fragment {
    private TextView messages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.net.Uri data = getActivity().getIntent().getData();
        final List<String> sent = RongIM.getInstance().getMessages(data == null ? "" : data.getQueryParameter("targetId"));
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        messages = new TextView(getActivity());
        root.addView(messages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(getActivity());
        final EditText input = new EditText(getActivity());
        input.setHint("输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    // The text only goes into RongIM's in-memory list and reaches no other user,
                    // unlike the real fragment, which sends the message through RongCloud.
                    sent.add(text);
                    input.setText("");
                    show(sent);
                }
            }
        });
        bar.addView(send);
        root.addView(bar);
        show(sent);
        return root;
    }

    private void show(List<String> sent) {
        StringBuilder text = new StringBuilder();
        for (String s : sent) {
            text.append("我：").append(s).append('\n');
        }
        messages.setText(text);
    }
}
