/*
 * Abstract binding for a layout combining a toolbar, a SwipeRefreshLayout around a RecyclerView,
 * and empty-state and network-state sub-layouts. Three of its fields are nested bindings of
 * included layouts, and each is registered with setContainedBinding so this binding becomes its
 * container. The constructor takes the nested bindings before the two plain views, and a subclass
 * must pass them in that order.
 */
package app.moments.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callstate.binding.BaseToolbarLayoutBinding;

public abstract class MomentsListBinding extends ViewDataBinding {

    public final AbstractEmptyStateBinding emptyLayout;
    public final AbstractNetworkStateBinding networkErrorLayout;
    public final BaseToolbarLayoutBinding toolbarLayout;
    public final RecyclerView contentList;
    public final SwipeRefreshLayout refreshLayout;

    public MomentsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              AbstractEmptyStateBinding empty_layout,
                              AbstractNetworkStateBinding network_error_layout,
                              BaseToolbarLayoutBinding toolbar_layout,
                              RecyclerView content_list, SwipeRefreshLayout refresh_layout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = empty_layout;
        // Registering right after assignment routes rebind requests from the nested binding
        // through this one.
        setContainedBinding(this.emptyLayout);
        this.networkErrorLayout = network_error_layout;
        setContainedBinding(this.networkErrorLayout);
        this.toolbarLayout = toolbar_layout;
        setContainedBinding(this.toolbarLayout);
        this.contentList = content_list;
        // The list and refresh layout are plain views, so they are not registered.
        this.refreshLayout = refresh_layout;
    }
}
