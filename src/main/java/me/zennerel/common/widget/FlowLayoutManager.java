/*
 * Arranges RecyclerView items left to right in wrapping rows and scrolls them vertically.
 * onLayoutChildren measures each non-GONE item and fills a row until the next item would pass the
 * content width, then starts a new row below the tallest item so far. finishRow centers a closed
 * row's items vertically and stores the row in rows. The computed rectangles are kept in itemRects
 * and in each Item as the same Rect objects, and layoutVisibleRows attaches views at those
 * rectangles shifted up by scrollOffset. scrollVerticallyBy clamps the offset to the content
 * height from the last layout, and a LayoutListener is told, at most once each, when content first
 * overflows the usable height and when the first layout finishes.
 */
package me.zennerel.common.widget;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Always this manager; getUsableHeight reads sizes through it.
     */
    public final FlowLayoutManager self = this;
    /**
     * Pixels scrolled down from the top; scrollVerticallyBy keeps it between 0 and totalHeight
     * minus the usable height.
     */
    public int scrollOffset = 0;
    public boolean verticalScrollEnabled = true;
    public int layoutWidth, paddingLeft, paddingRight, paddingTop;
    /**
     * contentWidth is the width rows may fill, the view width minus horizontal padding;
     * totalHeight is the content height, raised to at least the usable height after layout.
     */
    public int contentWidth, totalHeight = 0;
    public FlowLayoutManager.Row currentRow = new FlowLayoutManager.Row();
    public List<FlowLayoutManager.Row> rows = new ArrayList();
    /**
     * Item rectangles keyed by adapter position, in unscrolled coordinates.
     */
    public SparseArray<Rect> itemRects = new SparseArray();
    /**
     * Set to true once and never cleared here, so onHeightExceeded fires at most once per manager
     * instance; finishedNotified does the same for onLayoutFinished.
     */
    public boolean heightExceeded;
    public boolean finishedNotified;
    public LayoutListener layoutListener;

    public FlowLayoutManager() {
        // With auto-measure on, RecyclerView runs this layout while measuring to size itself.
        this.setAutoMeasureEnabled(true);
    }

    /**
     * Measures, attaches and positions the views of every stored row at their rects moved up by
     * scrollOffset; does nothing in pre-layout or with an empty adapter.
     */
    public final void layoutVisibleRows(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!state.isPreLayout() && this.getItemCount() != 0) {
            for (int i = 0; i < this.rows.size(); ++i) {
                FlowLayoutManager.Row row = this.rows.get(i);
                float rowTop = row.top;
                float rowHeight = row.height;
                List<FlowLayoutManager.Item> itemList = row.items;

                for (int j = 0; j < itemList.size(); ++j) {
                    View childView = itemList.get(j).view;
                    this.measureChildWithMargins(childView, 0, 0);
                    this.addView(childView);
                    Rect itemRect = itemList.get(j).rect;
                    this.layoutDecoratedWithMargins(childView, itemRect.left, itemRect.top - this.scrollOffset, itemRect.right, itemRect.bottom - this.scrollOffset);
                }
            }
        }
    }

    public final int getUsableHeight() {
        // Height available to items: view height minus top and bottom padding.
        return this.self.getHeight() - this.self.getPaddingBottom() - this.self.getPaddingTop();
    }

    @Override
    public boolean canScrollVertically() {
        return this.verticalScrollEnabled;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Both dimensions default to wrap content (-2 is LayoutParams.WRAP_CONTENT).
        return new RecyclerView.LayoutParams(-2, -2);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With an empty adapter the views are removed and scrolling resets, so new data starts at
        // the top.
        if (this.getItemCount() == 0) {
            this.detachAndScrapAttachedViews(recycler);
            this.scrollOffset = 0;
        } else {
            // A pre-layout pass with nothing attached has no positions to record, so it is
            // skipped.
            if (this.getChildCount() == 0 && state.isPreLayout()) {
                return;
            }

            this.detachAndScrapAttachedViews(recycler);
            if (this.getChildCount() == 0) {
                this.layoutWidth = this.getWidth();
                this.getHeight();
                this.paddingLeft = this.getPaddingLeft();
                this.paddingRight = this.getPaddingRight();
                this.paddingTop = this.getPaddingTop();
                this.contentWidth = this.layoutWidth - this.paddingLeft - this.paddingRight;
            }

            int left = 0;
            this.totalHeight = 0;
            int top = this.paddingTop;
            // Every pass rebuilds rows and rectangles from scratch.
            this.currentRow = new FlowLayoutManager.Row();
            this.rows.clear();
            this.itemRects.clear();
            this.removeAllViews();
            // Tallest item in the current row; it becomes the step down to the next row.
            int maxHeight = 0;

            for (int i = 0; i < this.getItemCount(); ++i) {
                View child = recycler.getViewForPosition(i);
                // View.GONE items take no slot in any row.
                if (View.GONE != child.getVisibility()) {
                    this.measureChildWithMargins(child, 0, 0);
                    int width = this.getDecoratedMeasuredWidth(child);
                    int height = this.getDecoratedMeasuredHeight(child);
                    // Example: with contentWidth 300, items 120 and 150 wide share a row (270 ≤
                    // 300); a third 50 wide makes 320 > 300 and wraps.
                    if (left + width <= this.contentWidth) {
                        // the item still fits into the current row
                        int itemLeft = this.paddingLeft + left;
                        Rect myRect = this.itemRects.get(i);
                        if (myRect == null) {
                            myRect = new Rect();
                        }

                        myRect.set(itemLeft, top, itemLeft + width, top + height);
                        this.itemRects.put(i, myRect);
                        maxHeight = Math.max(maxHeight, height);
                        this.currentRow.addItem(new FlowLayoutManager.Item(height, child, myRect));
                        this.currentRow.setTop((float) top);
                        this.currentRow.setHeight((float) maxHeight);
                        // totalHeight counts only finished rows, so this checks whether this
                        // item's height pushes past the usable height; rowCount is the number of
                        // rows finished before it.
                        if (this.totalHeight + height > this.getUsableHeight() && !this.heightExceeded) {
                            if (this.layoutListener != null) {
                                this.layoutListener.onHeightExceeded(i, this.rows.size());
                            }

                            this.heightExceeded = true;
                        }

                        left += width;
                    } else {
                        // start a new row with this item
                        if (!this.currentRow.items.isEmpty()) {
                            this.finishRow();
                        }
                        // Moves down by the closed row's tallest height. If the very first item is
                        // wider than the content, the row is empty and maxHeight is 0, so it still
                        // starts at paddingTop.
                        top += maxHeight;
                        this.totalHeight += maxHeight;
                        int rowLeft = this.paddingLeft;
                        Rect newLineRect = this.itemRects.get(i);
                        if (newLineRect == null) {
                            newLineRect = new Rect();
                        }

                        newLineRect.set(rowLeft, top, rowLeft + width, top + height);
                        this.itemRects.put(i, newLineRect);
                        if (this.totalHeight + height > this.getUsableHeight() && !this.heightExceeded) {
                            if (this.layoutListener != null) {
                                this.layoutListener.onHeightExceeded(i, this.rows.size());
                            }

                            this.heightExceeded = true;
                        }

                        this.currentRow.addItem(new FlowLayoutManager.Item(height, child, newLineRect));
                        this.currentRow.setTop((float) top);
                        // The new row's height starts at this item's height; later items raise it
                        // through maxHeight.
                        this.currentRow.setHeight((float) height);
                        left = width;
                        maxHeight = height;
                    }
                }

                // After the last position the open row is closed and its height added, even when
                // that last item is GONE.
                if (i == this.getItemCount() - 1 && !this.currentRow.items.isEmpty()) {
                    this.finishRow();
                    this.totalHeight += maxHeight;
                }
            }

            // Keeping totalHeight at least the usable height makes the scroll range non-negative,
            // so short content cannot scroll.
            this.totalHeight = Math.max(this.totalHeight, this.getUsableHeight());
            if (this.layoutListener != null && !this.finishedNotified) {
                this.layoutListener.onLayoutFinished(this.rows.size());
                this.finishedNotified = true;
            }

            this.layoutVisibleRows(recycler, state);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: totalHeight 1000, usable 600, scrollOffset 350, dy 100 gives 450 > 400, so dy
        // becomes 50 and the offset stops at 400; dy past the top is cut to -scrollOffset.
        if (this.scrollOffset + dy < 0) {
            dy = -this.scrollOffset;
        } else if (this.scrollOffset + dy > this.totalHeight - this.getUsableHeight()) {
            dy = this.totalHeight - this.getUsableHeight() - this.scrollOffset;
        }

        this.scrollOffset += dy;
        // Children move opposite to the scroll; the returned clamped dy tells RecyclerView how
        // much was consumed.
        this.offsetChildrenVertical(-dy);
        this.layoutVisibleRows(recycler, state);
        return dy;
    }

    public void setChildLayoutListener(LayoutListener listener) {
        this.layoutListener = listener;
    }

    // Centers the items of the current row vertically and stores the row.
    public final void finishRow() {
        List<FlowLayoutManager.Item> rowItems = this.currentRow.items;

        for (int i = 0; i < rowItems.size(); ++i) {
            FlowLayoutManager.Item currentItem = rowItems.get(i);
            View view = currentItem.view;
            int position = this.getPosition(view);
            float rectTop = this.itemRects.get(position).top;
            // Centered top is the row top plus half the spare height: row top 100, height 60 and
            // an item 25 tall give 117.5, stored as 117.
            float neededShift = this.currentRow.top + (this.currentRow.height - (float) rowItems.get(i).height) / 2.0F;
            // Only items above their centered top move; the tallest item already sits at the row
            // top and keeps its rect.
            if (rectTop < neededShift) {
                Rect rect = this.itemRects.get(position);
                if (rect == null) {
                    rect = new Rect();
                }

                // Left and right stay; the bottom is the new top plus the decorated measured
                // height, so the item keeps its size.
                rect.set(this.itemRects.get(position).left, (int) (this.currentRow.top + (this.currentRow.height - (float) rowItems.get(i).height) / 2.0F), this.itemRects.get(position).right, (int) (this.currentRow.top + (this.currentRow.height - (float) rowItems.get(i).height) / 2.0F + (float) this.getDecoratedMeasuredHeight(view)));
                this.itemRects.put(position, rect);
                currentItem.setRect(rect);
                rowItems.set(i, currentItem);
            }
        }

        this.currentRow.items = rowItems;
        this.rows.add(this.currentRow);
        this.currentRow = new FlowLayoutManager.Row();
    }

    public class Item {
        /**
         * Decorated measured height at layout time, used to center the item in its row.
         */
        public int height;
        public View view;
        /**
         * The same Rect object stored in itemRects for this item's position.
         */
        public Rect rect;

        public Item(int height, View view, Rect rect) {
            this.height = height;
            this.view = view;
            this.rect = rect;
        }

        public void setRect(Rect rect) {
            this.rect = rect;
        }
    }

    public class Row {
        /**
         * Unscrolled pixels; height is the tallest item added to the row so far.
         */
        public float top;
        public float height;
        public List<FlowLayoutManager.Item> items;

        public Row() {
            this.items = new ArrayList();
        }

        public void setTop(float top) {
            this.top = top;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void addItem(FlowLayoutManager.Item item) {
            this.items.add(item);
        }
    }

    public interface LayoutListener {
        /**
         * position is the adapter position of the item that first overflows; rowCount is the
         * number of rows finished before it.
         */
        void onHeightExceeded(int position, int rowCount);

        /**
         * Receives the number of rows after the first completed layout.
         */
        void onLayoutFinished(int rowCount);
    }
}
