/*
 * Abstract binding whose only exposed view is a PagingRecyclerView, stored as recyclerView after
 * ViewDataBinding has been constructed.
 */
package app.binding3;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import me.zennerel.core.components.pagingrecyclerview.PagingRecyclerView;

public abstract class PagingRecyclerBinding extends ViewDataBinding {

    public final PagingRecyclerView recyclerView;

    public PagingRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, PagingRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

}
