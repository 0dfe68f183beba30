/*
 * Base binding whose only view is a RecyclerView, stored once by the constructor for subclasses
 * that map it from a layout.
 */
package user.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding
{

    public final RecyclerView recyclerView;

    public RecyclerBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView)
    {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
