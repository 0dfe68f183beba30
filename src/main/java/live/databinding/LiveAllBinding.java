/*
 * Binds a layout whose root holds a toolbar view, a swipe-refresh container with a category list,
 * and three included layouts for empty, loading-status and reconnect states. The view tree is
 * scanned into a seven-slot array and the typed entries go to the base constructor, whose argument
 * order differs from the slot order. Flag resets, pending checks, invalidation and the lifecycle
 * owner are forwarded to all three included bindings, so they rebind together with this one.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cache.binding.AbstractReconnectBinding;
import app.cache.binding.AbstractStatusBinding;
import me.zennerel.live.R;

public class LiveAllBinding extends LiveAllBaseBinding
{

    // includes

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    static
    {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // All three includes live inside the root, slot 0, and take slots 2, 3 and 4 in the listed
        // order; two of the layouts come from the common module's resources.
        sIncludes.setIncludes(0, new String[] { "live_layout_empty", "gloading_status", "gloading_reconnect" }
                , new int[] { 2, 3, 4 }
                , new int[] { R.layout.live_layout_empty, me.zennerel.common.R.layout.gloading_status, me.zennerel.common.R.layout.gloading_reconnect });
    }

    // views with ids

    public static final SparseIntArray sViewsWithIds;

    static
    {
        sViewsWithIds = new SparseIntArray();
        // The remaining views take slots 1, 5 and 6, filling the gaps left by the includes so
        // every index from 0 to 6 is used once.
        sViewsWithIds.put(R.id.toolbar_layout, 1);
        sViewsWithIds.put(R.id.swipe_table_layout, 5);
        sViewsWithIds.put(R.id.rlv_live_all_category, 6);
    }

    // variables

    public long dirtyFlags = -1L;

    // constructor

    public LiveAllBinding(DataBindingComponent bindingComponent, View root)
    {
        // Size 7 is the highest slot, 6, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    // clear dirty flags and run the included bindings

    @Override
    public void executeBindings()
    {
        synchronized (this)
        {
            dirtyFlags = 0L;
        }
        // Runs each included binding's pending work after this binding's own flags are cleared.
        ViewDataBinding.executeBindingsOn(emptyLayout);
        ViewDataBinding.executeBindingsOn(gloadingStatus);
        ViewDataBinding.executeBindingsOn(gloadingReconnect);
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
        // Any one pending child makes the layout report pending; the checks stop at the first
        // true.
        if (emptyLayout.hasPendingBindings())
        {
            return true;
        }
        if (gloadingStatus.hasPendingBindings())
        {
            return true;
        }
        if (gloadingReconnect.hasPendingBindings())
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
            dirtyFlags = 0x8L;
        }
        // Every child is invalidated before requestRebind, so the scheduled bind finds all of them
        // dirty.
        emptyLayout.invalidateAll();
        gloadingStatus.invalidateAll();
        gloadingReconnect.invalidateAll();
        requestRebind();
    }

    // bind lifecycle owner

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner)
    {
        // The same owner reaches this binding and all three included bindings.
        super.setLifecycleOwner(lifecycleOwner);
        emptyLayout.setLifecycleOwner(lifecycleOwner);
        gloadingStatus.setLifecycleOwner(lifecycleOwner);
        gloadingReconnect.setLifecycleOwner(lifecycleOwner);
    }

    public LiveAllBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 3
                , (AbstractStatusBinding) bindings[3]       // gloadingStatus
                , (AbstractReconnectBinding) bindings[4]    // gloadingReconnect
                , (EmptyTipsBindingBase) bindings[2]        // emptyLayout
                , (RecyclerView) bindings[6]    // categoryList
                , (SwipeRefreshLayout) bindings[5]  // swipeTable
                , (View) bindings[1]    // toolbarLayout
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
