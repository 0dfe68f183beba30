/*
 * Builds MainBinding from an inflated screen. mapBindings fills an eight-slot array with the root,
 * one plain view, three included layout bindings and three more views, and the array constructor
 * casts each slot into place. Rebinding, invalidation, pending checks and the lifecycle owner all
 * cascade from this binding to its three included bindings. Its own dirty state is one flag,
 * because no variables or observed fields exist.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.cache.binding.AbstractReconnectBinding;
import app.cache.binding.AbstractStatusBinding;

import com.google.android.material.tabs.TabLayout;

import me.zennerel.live.R;

public class MainBindingImpl extends MainBinding {
    public MainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 covers slot 0 for the root, slots 2 to 4 for the includes and slots 1, 5, 6 and 7 for
        // the ids, and it must equal the IncludedLayouts size.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includeBindings, viewIdLookup));
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing first means any flag set while the children run survives to the next pass.
            dirtyFlags = 0;
        }
        // Runs each child's pending bindings right away, in this order: empty tips, status,
        // reconnect.
        ViewDataBinding.executeBindingsOn(emptyTips);
        ViewDataBinding.executeBindingsOn(statusLayout);
        ViewDataBinding.executeBindingsOn(reconnectLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first; after that, an include with pending work makes the whole
        // tree report pending.
        if (emptyTips.hasPendingBindings()) {
            return true;
        }
        if (statusLayout.hasPendingBindings()) {
            return true;
        }
        if (reconnectLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 8 is 1 << 3, the bit just above the three local fields passed to the superclass
            // constructor.
            dirtyFlags = 8;
        }
        // The children are invalidated before requestRebind, so the single scheduled pass finds
        // all of them dirty.
        emptyTips.invalidateAll();
        statusLayout.invalidateAll();
        reconnectLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarding the owner keeps each include observing under the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        emptyTips.setLifecycleOwner(lifecycleOwner);
        statusLayout.setLifecycleOwner(lifecycleOwner);
        reconnectLayout.setLifecycleOwner(lifecycleOwner);
    }

    public static final ViewDataBinding.IncludedLayouts includeBindings;
    public static final SparseIntArray viewIdLookup;
    // Binding indexes of the included layouts and of the views with ids
    static {
        // Sized to the eight binding slots. setIncludes at index 0 ties the includes under the
        // root to slots 2, 3 and 4, and to the layout each one inflates, in matching array order.
        includeBindings = new ViewDataBinding.IncludedLayouts(8);
        includeBindings.setIncludes(0, 
            new String[] {"live_layout_empty", "gloading_status", "gloading_reconnect"},
            new int[] {2, 3, 4},
            new int[] {R.layout.live_layout_empty,
                me.zennerel.common.R.layout.gloading_status,
                me.zennerel.common.R.layout.gloading_reconnect});
        viewIdLookup = new SparseIntArray();
        // Slot 1 feeds the plain view argument of MainBinding; slots 5 to 7 feed the refresh
        // layout, tab layout and pager.
        viewIdLookup.put(R.id.toolbar_layout, 1);
        viewIdLookup.put(R.id.srl_main, 5);
        viewIdLookup.put(R.id.tl_main, 6);
        viewIdLookup.put(R.id.vp_main, 7);
    }
    public final ConstraintLayout rootLayout;

    public MainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the local field count, equal to the number of included bindings. The slot numbers
        // in the casts must agree with viewIdLookup and setIncludes.
        super(bindingComponent, root, 3
            , (AbstractStatusBinding) bindings[3]
            , (AbstractReconnectBinding) bindings[4]
            , (EmptyTipsBindingBase) bindings[2]
            , (SwipeRefreshLayout) bindings[5]
            , (TabLayout) bindings[6]
            , (View) bindings[1]
            , (ViewPager2) bindings[7]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag the mapping step read on the root, and setRootTag lets the root view lead
        // back to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with every bit set; invalidateAll in the constructor replaces it with 8.
     */
    public long dirtyFlags = -1;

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
