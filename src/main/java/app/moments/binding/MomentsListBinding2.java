/*
 * Binds a list screen: a swipe-refresh RecyclerView plus two included layouts, an empty state and
 * a network error state, inside a frame. The two included bindings are children handled by
 * MomentsListBindingBase. Every lifecycle call here acts on this binding and then on the empty
 * child before the network-error child. mDirtyFlags holds only this binding's pending state.
 */
package app.moments.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import me.zennerel.moments.R;

public class MomentsListBinding2 extends MomentsListBindingBase {
    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;
    public final FrameLayout frameLayout;
    public long mDirtyFlags = -1L;

    static {
        sIncludes = new IncludedLayouts(6);
        // Both included layouts sit inside the frame at slot 1 and fill slots 2 and 3. The
        // constructor later casts those slots to the empty-state and network-state bindings.
        sIncludes.setIncludes(1, new String[]{"moments_layout_empty", "moments_layout_network_error"}, new int[]{2, 3}, new int[]{R.layout.moments_layout_empty, R.layout.moments_layout_network_error});
        sViewsWithIds = new SparseIntArray();
        // The swipe-refresh layout takes slot 4 and the RecyclerView slot 5. Slot 0, the root, and
        // slot 1, the frame, are located by tag.
        sViewsWithIds.put(R.id.srl_content, 4);
        sViewsWithIds.put(R.id.rv_content, 5);
    }

    public MomentsListBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }

        // After this binding's flags are cleared, pending bindings run in the empty layout first,
        // then in the network-error layout.
        executeBindingsOn(this.emptyLayout);
        executeBindingsOn(this.networkErrorLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Short-circuits in the same order: if the empty layout is pending, the network-error
        // layout is not queried.
        if(this.emptyLayout.hasPendingBindings()) {
            return true;
        } else if(this.networkErrorLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets 4L with a local field count of 2, just as the user row binding sets 2L with a
            // count of 1.
            this.mDirtyFlags = 4L;
        }

        // Both children are invalidated before the rebind is requested, so the next
        // executeBindings has work to pass on to each.
        this.emptyLayout.invalidateAll();
        this.networkErrorLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.emptyLayout.setLifecycleOwner(lifecycleOwner);
        this.networkErrorLayout.setLifecycleOwner(lifecycleOwner);
    }

    public MomentsListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed as 2, 3, 5, 4 to match the base parameters: empty, network error, list,
        // refresh.
        super(bindingComponent, root, 2, (AbstractEmptyStateBinding)bindings[2], (AbstractNetworkStateBinding)bindings[3], (RecyclerView)bindings[5], (SwipeRefreshLayout)bindings[4]);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.frameLayout = (FrameLayout)bindings[1];
        this.frameLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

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
