/*
 * Holds the views of a refreshable list layout, its RecyclerView and SwipeRefreshLayout, and the
 * bindings of its empty and network-error included layouts, as public final fields. The
 * constructor gives the component, root and field count to ViewDataBinding, then stores each
 * argument. Each child binding is registered as contained in this one right after it is stored.
 */
package app.moments.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class MomentsListBindingBase extends ViewDataBinding {
    public final AbstractEmptyStateBinding emptyLayout;
    public final AbstractNetworkStateBinding networkErrorLayout;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefreshLayout;

    public MomentsListBindingBase(Object bindingComponent, View root, int localFieldCount, AbstractEmptyStateBinding emptyLayout, AbstractNetworkStateBinding networkErrorLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.emptyLayout = emptyLayout;
        // setContainedBinding marks the child as owned by this binding, so a rebind the child
        // requests is routed through this one. Each call registers the value just assigned.
        this.setContainedBinding(this.emptyLayout);
        this.networkErrorLayout = networkErrorLayout;
        this.setContainedBinding(this.networkErrorLayout);
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
