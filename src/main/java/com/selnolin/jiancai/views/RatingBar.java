/*
 * Draws five stars filled according to mStar, which may be fractional, and lets the user pick 1 to
 * 5 stars by touch, but only once a listener is set. The star outline is built once as a Path at
 * the origin. onDraw moves to each slot, draws the star in the empty colour, then clips to the
 * filled fraction and draws it again in the theme colour.
 */
package com.selnolin.jiancai.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnolin.jiancai.R;

/**
 * 五星评分: setStar 显示分数(可有小数); 设置了 OnRatingChangeListener 后可点击/滑动打分(1~5 星)
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    private float mStar = STAR_COUNT;
    private float mStarSize;
    private float mStarPadding;
    private Paint mFillPaint;
    private Paint mEmptyPaint;
    private Path mStarPath = new Path();
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are fixed at 16dp per star with 4dp gaps; at density 2 that is 32 and 8 pixels,
        // giving a measured width of 5×32 + 4×8 = 192 plus padding.
        mStarSize = 16 * density;
        mStarPadding = 4 * density;
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setColor(getResources().getColor(R.color.theme));
        mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEmptyPaint.setColor(getResources().getColor(R.color.dc));
        buildStarPath();
    }

    public void setStar(float star) {
        // The value is clamped to 0..5, so 7 gives 5 and -1 gives 0.
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /** 五角星, 外接圆直径 mStarSize, 左上角在 (0,0) */
    private void buildStarPath() {
        float r = mStarSize / 2f;
        // Inner points lie at 0.4 of the outer radius; the loop alternates outer and inner points
        // every 36 degrees, starting straight up at -90 degrees.
        float inner = r * 0.4f;
        mStarPath.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mStarPadding)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(mStarSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * (mStarSize + mStarPadding), getPaddingTop());
            canvas.drawPath(mStarPath, mEmptyPaint);
            // With mStar 3.5, the fourth star (i = 3) gets 0.5 and is half filled, and the fifth
            // gets 0.
            float fill = Math.max(0, Math.min(1, mStar - i));
            if (fill > 0) {
                // The clip cuts the filled copy at that fraction of the star's width; restore then
                // drops both the clip and the translation before the next star.
                canvas.clipRect(0, 0, mStarSize * fill, mStarSize);
                canvas.drawPath(mStarPath, mFillPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onRatingChangeListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // The touch point maps to a slot, rounding up. With 32-pixel stars and 8-pixel
                // gaps, x = 50 gives ceil(50/40) = 2. A point in the gap after a star counts as
                // that star. Points outside the stars are clamped to 1 or 5.
                int star = (int) Math.ceil(x / (mStarSize + mStarPadding));
                star = Math.max(1, Math.min(STAR_COUNT, star));
                // The listener fires only when the value changes, so dragging within one star
                // reports once.
                if (star != mStar) {
                    setStar(star);
                    onRatingChangeListener.onRatingChange(star);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }
}
