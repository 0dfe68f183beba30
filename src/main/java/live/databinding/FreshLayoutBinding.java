/*
 * Binds a layout whose root holds two included layouts, a list and a loading label. The
 * two-argument constructor scans the view tree into a five-slot array, creating bindings for the
 * includes, and hands the typed entries to the base. Invalidation, pending checks, execution and
 * the lifecycle owner are all passed down to both included bindings, so parent and children stay
 * in step.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import me.zennerel.live.R;

public class FreshLayoutBinding extends FreshBaseBinding
{

    // includes

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static
    {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The includes sit inside slot 0, the root, and land in slots 1 and 2 in the order given,
        // matching the casts to the empty and network-error bindings in the constructor.
        sIncludes.setIncludes(0, new String[] { "live_layout_empty", "live_layout_network_error" }
                , new int[] { 1, 2 }
                , new int[] { R.layout.live_layout_empty, R.layout.live_layout_network_error });
    }

    // views with ids

    public static final SparseIntArray sViewsWithIds;
    static
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rcv_fresh, 3);
        sViewsWithIds.put(R.id.tv_loading, 4);
    }

    // variables

    public long dirtyFlags = -1L;

    // constructor

    public FreshLayoutBinding(DataBindingComponent bindingComponent, View root)
    {
        // Size 5 covers slot 0 for the root, 1 and 2 for the includes, and 3 and 4 for the list
        // and loading label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    // clear dirty flags and run the included bindings

    @Override
    public void executeBindings()
    {
        synchronized (this)
        {
            dirtyFlags = 0L;
        }
        // Executing each child runs the pending work it holds; this binding has no expressions of
        // its own, so its part is only the flag reset.
        ViewDataBinding.executeBindingsOn(emptyLayout);
        ViewDataBinding.executeBindingsOn(networkErrorLayout);
    }

    // test dirty flags

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (dirtyFlags != 0L)
            {
                return true;
            }
        }
        // Checked after the lock is released; any one pending child makes the whole layout report
        // pending.
        if (emptyLayout.hasPendingBindings())
        {
            return true;
        }
        if (networkErrorLayout.hasPendingBindings())
        {
            return true;
        }
        return false;
    }

    // mark everything dirty and request a rebind

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            dirtyFlags = 0x4L;
        }
        // Both included bindings must exist here, since the constructor's final invalidateAll
        // reaches these calls.
        emptyLayout.invalidateAll();
        networkErrorLayout.invalidateAll();
        requestRebind();
    }

    // bind lifecycle owner

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner)
    {
        super.setLifecycleOwner(lifecycleOwner);
        emptyLayout.setLifecycleOwner(lifecycleOwner);
        networkErrorLayout.setLifecycleOwner(lifecycleOwner);
    }

    public FreshLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 2
                , (EmptyTipsBindingBase) bindings[1]   // emptyLayout
                , (NetworkBaseBinding) bindings[2]     // networkErrorLayout
                , (RecyclerView) bindings[3]    // recyclerView
                , (TextView) bindings[4]        // loadingText
        );

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public final ConstraintLayout rootLayout;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
