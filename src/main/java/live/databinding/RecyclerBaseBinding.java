/*
 * Abstract base that keeps one RecyclerView as the public final field recyclerList, after
 * forwarding component, root and field count to ViewDataBinding.
 */
package live.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBaseBinding extends ViewDataBinding
{

    // fields with ids

    public final RecyclerView recyclerList;

    // constructor

    public RecyclerBaseBinding(Object bindingComponent
            , View root, int localFieldCount
            , RecyclerView recyclerList)
    {
        super(bindingComponent, root, localFieldCount);

        this.recyclerList = recyclerList;
    }
}
