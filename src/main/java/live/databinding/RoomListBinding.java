/*
 * Binds a room list whose ConstraintLayout root holds the two layouts named in sIncludes beside a
 * RecyclerView. The constructor maps four slots, receives slots 1 and 2 as child bindings rather
 * than views, and declares two local fields to the base class. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each act on this binding first and then forward to both
 * children.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class RoomListBinding extends RoomListBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // setIncludes at index 0 says the root holds the two named layouts, which take slots 1 and
        // 2 with the given layout ids. rv_content takes slot 3, for four slots in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0
            , new String[] {"live_layout_empty_common", "live_layout_network_error_common"}
            , new int[] {1, 2}
            , new int[] {me.zennerel.live.R.layout.live_layout_empty_common,
                me.zennerel.live.R.layout.live_layout_network_error_common});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(me.zennerel.live.R.id.rv_content, 3);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RoomListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public RoomListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count. Slots 1 and 2 arrive as binding objects, so they are
        // cast to binding types.
        super(bindingComponent, root, 2
            , (EmptyCommonBindingBase) bindings[1]
            , (NetworkErrorBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 2 (0x4) is set here. Any nonzero value makes hasPendingBindings return
                // true.
                mDirtyFlags = 0x4L;
        }
        emptyLayout.invalidateAll();
        networkErrorLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked only once this binding's own flag is zero, so the parent stays
        // pending until both included layouts have bound too.
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        if (networkErrorLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        emptyLayout.setLifecycleOwner(lifecycleOwner);
        networkErrorLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Each child's pending bindings run after the parent's flag is cleared.
        executeBindingsOn(emptyLayout);
        executeBindingsOn(networkErrorLayout);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;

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
