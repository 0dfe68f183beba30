/*
 * Abstract binding for a layout combining a filter toolbar, a SwipeRefreshLayout around a
 * RecyclerView, and empty-state and network-state sub-layouts. The filter toolbar, empty layout
 * and network-error layout are nested bindings, each registered with setContainedBinding so this
 * binding becomes its container. A subclass must pass the three nested bindings first, then the
 * list and refresh views.
 */
package app.moments.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class MomentsListFilterBinding extends ViewDataBinding {

    public final AbstractEmptyStateBinding emptyLayout;
    public final AbstractNetworkStateBinding networkErrorLayout;
    public final ToolbarBindingBase filterLayout;
    public final RecyclerView contentList;
    public final SwipeRefreshLayout refreshLayout;

    public MomentsListFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    AbstractEmptyStateBinding empty_layout,
                                    AbstractNetworkStateBinding network_error_layout,
                                    ToolbarBindingBase filter_layout,
                                    RecyclerView content_list, SwipeRefreshLayout refresh_layout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = empty_layout;
        // Registering each nested binding right after assigning it routes its rebind requests
        // through this binding.
        setContainedBinding(this.emptyLayout);
        this.networkErrorLayout = network_error_layout;
        setContainedBinding(this.networkErrorLayout);
        this.filterLayout = filter_layout;
        setContainedBinding(this.filterLayout);
        this.contentList = content_list;
        // The list and refresh layout are plain views and need no registration.
        this.refreshLayout = refresh_layout;
    }
}
