/*
 * Draws grid dividers in a RecyclerView. getItemOffsets reserves mDividerWidth pixels below every
 * item and to the right of every item that is not in the last column. onDraw then paints those
 * gaps with the solid paint before the items are drawn.
 */
package com.selnolin.jiancai.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线: 每格右边和下边画一条 dividerWidth 像素宽的线(最后一列不画右边)
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mDividerWidth;
    private Paint mPaint;

    public GridDividerItemDecoration(int dividerWidth, int color) {
        mDividerWidth = dividerWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Layout managers other than GridLayoutManager count as one column, so every item is then
        // in the last column and gets no right gap.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean isLastColumn(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        // The column test assumes each item takes one cell: with 3 spans, positions 2, 5 and 8 are
        // last. An item with no adapter position counts as not last.
        return position != RecyclerView.NO_POSITION && (position + 1) % getSpanCount(parent) == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, isLastColumn(parent, view) ? 0 : mDividerWidth, mDividerWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // The bottom line runs one divider width past the right edge, so it also fills the
            // corner where the right and bottom gaps meet.
            int right = child.getRight() + params.rightMargin + mDividerWidth;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // 下边
            c.drawRect(left, bottom, right, bottom + mDividerWidth, mPaint);
            // 右边
            if (!isLastColumn(parent, child)) {
                c.drawRect(child.getRight() + params.rightMargin, top,
                        child.getRight() + params.rightMargin + mDividerWidth, bottom, mPaint);
            }
        }
    }
}
