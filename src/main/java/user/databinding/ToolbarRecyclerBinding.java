/*
 * Base binding for a screen made of an included toolbar, a RecyclerView and an empty-state text.
 * The constructor stores the three and registers the toolbar as a contained child.
 */
package user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolbarRecyclerBinding extends ViewDataBinding
{

    public final ToolbarTitleBaseBinding toolbar;
    public final RecyclerView recyclerView;
    public final TextView emptyText;

    public ToolbarRecyclerBinding(Object bindingComponent, View root, int localFieldCount, ToolbarTitleBaseBinding toolbar, RecyclerView recyclerView, TextView tvEmpty)
    {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        // This runs once here, so subclasses such as SearchResultBinding get the toolbar as a
        // child binding without registering it themselves.
        setContainedBinding(this.toolbar);
        this.recyclerView = recyclerView;
        this.emptyText = tvEmpty;
    }
}
