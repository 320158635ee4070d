/*
 * Comment or reply input that sits at the bottom of the screen with the keyboard raised. The send
 * button trims the text, rejects empty input with a toast and otherwise passes the text to the
 * registered listener. The dialog does not dismiss itself after sending.
 */
package com.selnolin.jiancai.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolin.jiancai.R;

/**
 * 底部评论/回复输入框：点发送把输入的文字交给调用方
 */
public class CommentEditDialog extends Dialog {
    private Activity mContext;

    private EditText etComment;
    private TextView tvSend;
    private DialogViewListener listener;

    public CommentEditDialog(Activity mContext) {
        super(mContext, R.style.Dialog);
        this.mContext = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_edit);
        initView();

        // Places the window at the bottom at full width and content height.
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE raises the keyboard when the window gets focus, and
        // ADJUST_RESIZE shrinks the window so the input stays above the keyboard.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void initView() {
        etComment = (EditText) findViewById(R.id.et_comment);
        tvSend = (TextView) findViewById(R.id.tv_send);

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.onListSureClick(v, text);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show() because etComment is only looked up in onCreate,
        // which the first show() triggers. Before that the field is still null.
        etComment.requestFocus();
    }

    /** The input box; callers set its hint and clear it after sending. */
    public EditText getCommont_edittext() {
        return etComment;
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    public interface DialogViewListener {
        void onListSureClick(View view, String text);
    }
}
