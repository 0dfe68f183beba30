/*
 * Changes the text size of ViewPager tab titles as pages scroll. For each page, transformPage
 * works out which tab the page belongs to from its left edge, then posts a size change to that
 * tab's title view, scaled by how far the page sits from the centre. currentPosition is
 * overwritten on every call, so it holds the page index from the most recent call.
 */
package app.cache.ui;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.viewpager.widget.PagerAdapter;

import me.zennerel.common.widget.SlidingScaleTabLayout;

/**
 * 计算正文字号
 */
public class ScaleTabPageListener implements ViewPager.PageTransformer {
    public SlidingScaleTabLayout tabLayout;
    public PagerAdapter adapter;
    public float minScale;
    public float maxScale;
    public int currentPosition;
    public int initialPosition;

    public ScaleTabPageListener(SlidingScaleTabLayout tabLayout, PagerAdapter adapter, float minScale, float maxScale, int initialPosition) {
        this.tabLayout = tabLayout;
        this.adapter = adapter;
        this.minScale = minScale;
        this.maxScale = maxScale;
        this.currentPosition = initialPosition;
        this.initialPosition = initialPosition;
    }

    @Override
    public void transformPage(View page, float position) {
        // Each call takes the tab of page, found from the page's place in the pager.
        ViewPager pager = (ViewPager) page.getParent();
        int clientWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        // The page's left edge divided by one page width plus margin gives its index; for example
        // a left of 2000 with a client width of 1000, no padding and no margin rounds to 2.
        currentPosition = Math.round((page.getLeft() - pager.getPaddingLeft()) / (float) (clientWidth + pager.getPageMargin()));
        final TextView tabView = tabLayout.getTabTitleView(currentPosition);
        // No title view for that index means there is nothing to resize.
        if (tabView == null) {
            return;
        }
        // The size is set in a posted task, so it runs after the current transform pass instead of
        // inside it.
        tabView.post(() -> {
            if (position >= -1 && position <= 1) {
                // Size runs linearly with position: with minScale 40 and maxScale 30, position 0
                // gives 40, 0.5 gives 35 and 1 or -1 gives 30.
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minScale - Math.abs((minScale - maxScale) * position));
            } else {
                // Pages more than one width away get maxScale, the same value as at position plus
                // or minus 1 in the example above.
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxScale);
            }
        });
    }
}
