/*
 * Keeps the views of a comment screen, which are an included toolbar binding, a list and its
 * pull-to-refresh container, as final fields for a subclass that finds them in the inflated
 * layout.
 */
package app.databinding.layout;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.flexbox.FlexboxLayout;

import app.callstate.binding.BaseToolbarLayoutBinding;

public abstract class CommentActivityBindingBase extends ViewDataBinding {

    public final BaseToolbarLayoutBinding toolbarBinding;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public CommentActivityBindingBase(Object bindingComponent,
                                      View root,
                                      int _localFieldCount,
                                      BaseToolbarLayoutBinding toolbarBinding,
                                      FlexboxLayout flexboxLayout,
                                      RecyclerView recyclerView,
                                      SwipeRefreshLayout refreshLayout) {
        super(bindingComponent, root, _localFieldCount);
        this.toolbarBinding = toolbarBinding;
        // Registering the toolbar binding as contained links it to this parent binding, so rebind
        // requests from the included toolbar layout go through this binding instead of running on
        // their own.
        setContainedBinding(this.toolbarBinding);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
