/*
 * Builds NearbyBinding from an inflated screen. mapBindings fills a seven-slot array with the
 * root, two included bindings and four id views, and the array constructor casts each slot into
 * place. Invalidation, pending checks, rebinding and the lifecycle owner cascade to both includes,
 * while this binding's own state is one dirty flag.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import me.zennerel.live.R;

public class NearbyBindingImpl extends NearbyBinding {
    public NearbyBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 slots: the root at 0, the includes at 1 and 2, and the id views at 3 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includeBindings, viewIdLookup));
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
        // Runs the empty-state child before the network-error child, after this binding's own
        // flags are cleared.
        ViewDataBinding.executeBindingsOn(emptyCommon);
        ViewDataBinding.executeBindingsOn(networkError);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending if its own flag is set or if either include still has work.
        if (emptyCommon.hasPendingBindings()) {
            return true;
        }
        if (networkError.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 4 is 1 << 2, the bit just after the two local fields handed to the superclass.
            dirtyFlags = 4;
        }
        // Both children are marked dirty before requestRebind, so one scheduled pass refreshes all
        // three.
        emptyCommon.invalidateAll();
        networkError.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Keeps both includes observing under the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        emptyCommon.setLifecycleOwner(lifecycleOwner);
        networkError.setLifecycleOwner(lifecycleOwner);
    }

    public static final ViewDataBinding.IncludedLayouts includeBindings;
    public static final SparseIntArray viewIdLookup;
    // Binding indexes of the included layouts and of the views with ids
    static {
        includeBindings = new ViewDataBinding.IncludedLayouts(7);
        // At the root, index 0, the two include layouts are tied to slots 1 and 2 in array order.
        includeBindings.setIncludes(0, 
            new String[] {"live_layout_empty_common", "live_layout_network_error_common"},
            new int[] {1, 2},
            new int[] {R.layout.live_layout_empty_common,
                R.layout.live_layout_network_error_common});
        viewIdLookup = new SparseIntArray();
        // Slots 3 to 6 feed the casts below; for example, slot 6 becomes ivBannerClose and slot 4
        // becomes llPermissionBanner.
        viewIdLookup.put(R.id.rv_nearby, 3);
        viewIdLookup.put(R.id.ll_permission_banner, 4);
        viewIdLookup.put(R.id.tv_permission_banner, 5);
        viewIdLookup.put(R.id.iv_banner_close, 6);
    }
    public final ConstraintLayout rootLayout;

    public NearbyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields, one per included binding. Each cast reads the slot that viewIdLookup or
        // setIncludes assigned.
        super(bindingComponent, root, 2
            , (EmptyCommonBindingBase) bindings[1]
            , (NetworkErrorBinding) bindings[2]
            , (ImageView) bindings[6]
            , (FrameLayout) bindings[4]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[5]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag the mapping step read on the root, and setRootTag links the root view to
        // this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 4.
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
