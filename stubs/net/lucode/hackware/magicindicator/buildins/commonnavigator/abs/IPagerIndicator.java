/* Stand-in for MagicIndicator's IPagerIndicator (library not served): drawn under the titles, told where they are and where the pager is. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    /** titleBounds: each title view's bounds; contentBounds: the part of it its text takes. */
    void onTitlePositions(List<Rect> titleBounds, List<Rect> contentBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
