/* Stand-in for MagicIndicator's ColorTransitionPagerTitleView (library not served): the title colour blends while the pager scrolls.
   Base of the app's ScaleTransitionPagerTitleView. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) ArgbEvaluator.getInstance().evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) ArgbEvaluator.getInstance().evaluate(enterPercent, mNormalColor, mSelectedColor));
    }
}
