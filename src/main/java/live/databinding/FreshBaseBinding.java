/*
 * Holds views for subclasses: two included layouts, each a binding of its own, plus a RecyclerView
 * and a loading TextView.
 */
package live.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FreshBaseBinding extends ViewDataBinding
{

    // fields from children with ids

    public final EmptyTipsBindingBase emptyLayout;
    public final NetworkBaseBinding networkErrorLayout;

    // fields with ids

    public final RecyclerView recyclerView;
    public final TextView loadingText;

    // constructor

    public FreshBaseBinding(Object bindingComponent, View root, int localFieldCount
            , EmptyTipsBindingBase emptyLayout
            , NetworkBaseBinding networkErrorLayout
            , RecyclerView recyclerView
            , TextView loadingText)
    {
        super(bindingComponent, root, localFieldCount);

        this.emptyLayout = emptyLayout;
        // setContainedBinding links the included binding to this one, so a rebind the child
        // requests is routed through this parent.
        setContainedBinding(this.emptyLayout);

        this.networkErrorLayout = networkErrorLayout;
        setContainedBinding(this.networkErrorLayout);

        this.recyclerView = recyclerView;
        this.loadingText = loadingText;
    }
}
