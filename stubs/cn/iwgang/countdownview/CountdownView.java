/* Stand-in for countdownview's CountdownView (library not served): a TextView that counts down to zero,
   showing the remaining time as HH:mm:ss (with days in front when there are any), then reports the end. */
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Extends TextView and sets the time as plain text, unlike the library's CountdownView, which
 * extends View and draws its own time fields.
 */
public class CountdownView extends TextView {
    private long endAt;
    private boolean running;
    private OnCountdownEndListener onCountdownEndListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remain = endAt - SystemClock.elapsedRealtime();
            if (remain <= 0) {
                running = false;
                showTime(0);
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            showTime(remain);
            postDelayed(this, remain % 1000 == 0 ? 1000 : remain % 1000);
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millisecond) {
        removeCallbacks(tick);
        running = millisecond > 0;
        showTime(Math.max(0, millisecond));
        if (running) {
            endAt = SystemClock.elapsedRealtime() + millisecond;
            postDelayed(tick, millisecond % 1000 == 0 ? 1000 : millisecond % 1000);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    private void showTime(long ms) {
        long seconds = (ms + 999) / 1000;
        long days = seconds / 86400;
        String hms = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        setText(days > 0 ? days + "天" + hms : hms);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(tick);
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
