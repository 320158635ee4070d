/*
 * Countdown for a code button: each tick disables the TextView and shows the seconds left, rounded
 * up, and onFinish shows the retry text and enables it again; background and colours are left as
 * they are.
 */
package com.selnolin.jiancai.views;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时: 计时中显示"60s"且不可点, 结束后显示"重新获取"
 */
public class TimeCount extends CountDownTimer {

    private TextView mTextView;

    public TimeCount(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
    }
}
