/*
 * Runs a countdown on a code button. The constructor saves the original background and text
 * colour, and each tick greys the view, disables it and shows the seconds left. onFinish restores
 * the saved look, sets the retry text and enables clicks again.
 */
package com.selnolin.jiancai.views;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.selnolin.jiancai.R;

/**
 * 获取验证码倒计时(带背景): 计时中变灰显示"60s"且不可点, 结束后恢复原背景和文字颜色, 显示"重新获取"
 */
public class TimeBgCount extends CountDownTimer {

    private TextView mTextView;
    private Drawable mBackground;
    private int mTextColor;

    public TimeBgCount(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mBackground = textView.getBackground();
        mTextColor = textView.getCurrentTextColor();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setBackgroundResource(R.drawable.bg_d3_f9_4);
        mTextView.setTextColor(mTextView.getResources().getColor(R.color.text_999));
        // Adding 999 rounds up, so 59,001 ms shows 60s and 1 ms shows 1s rather than 0s.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setBackground(mBackground);
        mTextView.setTextColor(mTextColor);
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
    }
}
