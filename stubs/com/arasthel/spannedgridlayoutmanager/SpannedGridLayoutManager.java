// Stand-in for SpannedGridLayoutManager (not served): a staggered grid with the given number of
// columns; an item whose span size covers every column takes the full row, other span sizes
// take one column.
package com.arasthel.spannedgridlayoutmanager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpannedGridLayoutManager extends StaggeredGridLayoutManager {
    public enum Orientation { VERTICAL, HORIZONTAL }

    public interface SpanSizeLookup {
        SpanSize getSpanSize(int position);
    }

    private final int spans;
    private SpanSizeLookup spanSizeLookup;

    public SpannedGridLayoutManager(Orientation orientation, int spans) {
        super(spans, orientation == Orientation.VERTICAL ? VERTICAL : HORIZONTAL);
        this.spans = spans;
    }

    public SpanSizeLookup getSpanSizeLookup() { return spanSizeLookup; }

    public void setSpanSizeLookup(SpanSizeLookup lookup) { spanSizeLookup = lookup; }

    @Override
    public void addView(android.view.View child, int index) {
        fitSpan(child);
        super.addView(child, index);
    }

    private void fitSpan(android.view.View child) {
        if (spanSizeLookup == null || child == null) return;
        if (!(child.getLayoutParams() instanceof LayoutParams)) return;
        SpanSize size = spanSizeLookup.getSpanSize(getPosition(child));
        ((LayoutParams) child.getLayoutParams()).setFullSpan(size != null && size.getWidth() >= spans);
    }
}
