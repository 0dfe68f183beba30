/*
 * Abstract binding base for a list layout that accepts a RecyclerView and a SwipeRefreshLayout yet
 * exposes no view fields, leaving the root view as the way to reach them.
 */
package app.binding4;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RefreshListBinding extends ViewDataBinding {

    // the views are passed in but not kept as fields
    public RefreshListBinding(Object bindingComponent, View root, int localFieldCount
        , RecyclerView recyclerView
        , SwipeRefreshLayout refreshLayout
        ) {
        super(bindingComponent, root, localFieldCount);
    }
}
