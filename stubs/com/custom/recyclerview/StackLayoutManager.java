// Stand-in for the card-stack layout manager of the app's widget library (com.custom.recyclerview):
// the first items are laid out on top of each other, item 0 on top.
package com.custom.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StackLayoutManager extends RecyclerView.LayoutManager {
    private static final int VISIBLE = 3;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), VISIBLE);
        for (int i = count - 1; i >= 0; i--) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, 0, 0, getWidth(), getHeight());
            view.setRotation(0f);
            resetItemView(view);
        }
    }

    /** Called for each card laid out in the stack. */
    public void resetItemView(View view) {
    }
}
