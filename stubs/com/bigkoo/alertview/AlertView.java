/* Stand-in for AlertView (library not served): a dialog built in code with title, message and buttons.
   Destructive buttons get positions 0.., other buttons follow them, cancel reports -1. */
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
    private static final int CANCELPOSITION = -1;

    public enum Style {
        ActionSheet, Alert
    }

    private final Dialog dialog;
    private final float density;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        density = context.getResources().getDisplayMetrics().density;
        // This shows a platform Dialog, whereas the library adds its own view over the Activity's
        // content.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        root.setBackground(bg);

        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = text(context, title, 17, Color.BLACK);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setPadding(dp(16), dp(18), dp(16), TextUtils.isEmpty(msg) ? dp(18) : dp(4));
            root.addView(tvTitle);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView tvMsg = text(context, msg, 14, Color.DKGRAY);
            tvMsg.setPadding(dp(16), dp(8), dp(16), dp(18));
            root.addView(tvMsg);
        }

        LinearLayout buttons = new LinearLayout(context);
        // Every button shares one horizontal row whatever the style; the library's ActionSheet
        // stacks its buttons vertically, with cancel set apart below them.
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(line(context, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(46)));
        if (cancel != null) {
            addButton(context, buttons, cancel, Color.parseColor("#007AFF"), CANCELPOSITION, onItemClickListener);
        }
        int position = 0;
        if (destructive != null) {
            for (String s : destructive) {
                addButton(context, buttons, s, Color.parseColor("#FF3B30"), position++, onItemClickListener);
            }
        }
        if (others != null) {
            for (String s : others) {
                addButton(context, buttons, s, Color.parseColor("#007AFF"), position++, onItemClickListener);
            }
        }

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
        }
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            int width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addButton(Context context, LinearLayout buttons, String label, int color, final int position,
                           final OnItemClickListener listener) {
        if (buttons.getChildCount() > 0) {
            buttons.addView(line(context, 1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView button = text(context, label, 16, color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private TextView text(Context context, String s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private View line(Context context, int width, int height) {
        View v = new View(context);
        v.setBackgroundColor(Color.parseColor("#DDDDDD"));
        v.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return v;
    }

    private int dp(float value) {
        return (int) (value * density + 0.5f);
    }
}
