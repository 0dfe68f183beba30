/*
 * Wraps a vertical RecyclerView in a pull-to-refresh layout. Scrolling raises two events: a
 * load-more request when the list stops with its last item fully shown, and a can-refresh flag on
 * every scroll step. The constructors build the list in initView, so the RecyclerView and its
 * layout manager exist before any setter runs. The shared loadingMore flag blocks repeat load-more
 * requests: the scroll listener and setRefreshing(true) set it, and only setRefreshing(false)
 * clears it.
 */
package me.zennerel.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.cache.base.LoadMoreAdapter;

import me.zennerel.core.R;

/**
 * <li> 1.RecyclerView到顶部了，SwipeRefreshLayout才能下拉刷新 </li>
 * <li> 2.RecyclerView滑动到底部，自动加载更多 </li>
 */
public class SwipeRefreshTableView extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface CanRefreshListener {
        void onCanRefresh(boolean can);
    }

    public SwipeRefreshLayout.OnRefreshListener refreshListener;
    public LoadMoreAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public OnLoadMoreListener loadMoreListener;
    public CanRefreshListener canRefreshListener;
    public boolean loadingMore = false;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (adapter == null) {
                return;
            }

            // Fires only when the list is at rest with its last item fully visible. With 20 items
            // the last position is 19, so the request goes out when
            // findLastCompletelyVisibleItemPosition returns 19.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore && adapter
                    .isLoadMoreEnabled() && layoutManager.findLastCompletelyVisibleItemPosition()
                    == adapter.getItemCount() - 1) {
                // Raised before the listener is checked, so it stays set even when no listener
                // exists. No further request can fire until setRefreshing(false).
                loadingMore = true;
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every onScrolled call, so the listener receives the same value many times in
            // a row.
            if (canRefreshListener != null && layoutManager != null) {
                // true while the first item is visible, false once it has scrolled away
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisiblePosition == 0) {
                    canRefreshListener.onCanRefresh(true);
                } else {
                    canRefreshListener.onCanRefresh(false);
                }
            }
        }
    };

    public SwipeRefreshTableView(Context context) {
        super(context);
        initView(context);
    }

    public SwipeRefreshTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Turns off only change animations, so notifyItemChanged redraws a row in place. An animator
     * that is not a SimpleItemAnimator is left untouched.
     */
    public void disableItemAnimations() {
        if (recyclerView != null) {
            RecyclerView.ItemAnimator mItemAnimator = recyclerView.getItemAnimator();
            if (mItemAnimator instanceof SimpleItemAnimator) {
                SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mItemAnimator;
                itemAnimator.setSupportsChangeAnimations(false);
            }
        }
    }

    /**
     * 设置adapter
     *
     * @param adapter adapter
     */
    public void setAdapter(LoadMoreAdapter adapter) {
        // Kept because the scroll listener reads the item count and isLoadMoreEnabled from it;
        // until this call the listener returns at once.
        recyclerView.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void setCanRefreshListener(CanRefreshListener refreshListener) {
        this.canRefreshListener = refreshListener;
    }

    /**
     * 设置加载更多监听
     *
     * @param loadMoreListener loadMoreListener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        this.refreshListener = listener;
    }

    @Override
    public void setRefreshing(final boolean refreshing) {
        // Posted to the view's queue, so the spinner change and callback run later on the UI
        // thread, not inside the caller. Showing the spinner this way also calls onRefresh and
        // sets loadingMore, so reaching the bottom cannot start a load during a refresh.
        post(() -> {
            SwipeRefreshTableView.super.setRefreshing(refreshing);
            if (refreshing) {
                loadingMore = true;
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            } else {
                loadingMore = false;
            }
        });
    }

    public final void initView(final Context context) {
        setColorSchemeResources(
                R.color.schemeColor1,
                R.color.schemeColor2,
                R.color.schemeColor3,
                R.color.schemeColor4
        );

        setProgressBackgroundColorSchemeResource(R.color.zennerel_color_c10);

        recyclerView = new RecyclerView(context);
        // As the layout's child, this list is the target whose scroll position SwipeRefreshLayout
        // checks before allowing a pull.
        addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(scrollListener);
    }
}
