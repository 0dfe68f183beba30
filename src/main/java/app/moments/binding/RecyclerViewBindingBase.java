/*
 * Gives a binding for a list-only layout a typed RecyclerView field, set once in the constructor
 * after ViewDataBinding receives the component, root and local field count.
 */
package app.moments.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewBindingBase extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public RecyclerViewBindingBase(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
