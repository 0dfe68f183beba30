/*
 * Holds views for subclasses: three included layouts, each a binding of its own, plus a category
 * RecyclerView and its SwipeRefreshLayout. The status, reconnect and empty bindings are each
 * registered as contained bindings so rebind requests from them route through this one.
 */
package live.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cache.binding.AbstractReconnectBinding;
import app.cache.binding.AbstractStatusBinding;

public abstract class LiveAllBaseBinding extends ViewDataBinding
{

    // fields from children with ids

    public final AbstractStatusBinding gloadingStatus;
    public final AbstractReconnectBinding gloadingReconnect;
    public final EmptyTipsBindingBase emptyLayout;

    // fields with ids

    public final RecyclerView categoryList;
    public final SwipeRefreshLayout swipeTable;

    // constructor

    public LiveAllBaseBinding(Object bindingComponent, View root, int localFieldCount
            , AbstractStatusBinding gloadingStatus
            , AbstractReconnectBinding gloadingReconnect
            , EmptyTipsBindingBase emptyLayout
            , RecyclerView categoryList
            , SwipeRefreshLayout swipeTable
            , View toolbarLayout)
    {
        super(bindingComponent, root, localFieldCount);

        this.gloadingStatus = gloadingStatus;
        // setContainedBinding follows each assignment so the child is linked before the parent can
        // invalidate or execute it.
        setContainedBinding(this.gloadingStatus);

        this.gloadingReconnect = gloadingReconnect;
        setContainedBinding(this.gloadingReconnect);

        this.emptyLayout = emptyLayout;
        setContainedBinding(this.emptyLayout);

        this.categoryList = categoryList;
        this.swipeTable = swipeTable;
    }
}
