package com.selnolin.jiancai.videoplay;

/**
 * Deprecated. Page callbacks report the position of the page released or selected.
 */
@Deprecated
public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放
     *
     * @param isNext   是否向下滑动
     * @param position 位置
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中
     *
     * @param position 位置
     * @param isBottom 滑到底部是否自动重播
     */
    void onPageSelected(int position, boolean isBottom);
}
