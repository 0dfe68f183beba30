/*
 * Connects a layout whose root includes a topic-filter toolbar layout, and whose content frame
 * includes empty-state and network-error layouts, to MomentsListFilterBinding. mapBindings fills a
 * seven-slot array from the static tables: slot 0 root, 1 content frame, 2 to 4 nested bindings, 5
 * and 6 the refresh layout and list. The lifecycle methods forward every call to the three nested
 * bindings, so invalidation, execution and lifecycle ownership spread to the whole layout.
 */
package app.moments.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MomentsListFilterBindingImpl extends MomentsListFilterBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the seven slots of the bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Slot 0, the root, hosts moments_toolbar_topic_filter, and its binding lands in slot 2.
        sIncludes.setIncludes(
            0, new String[] {"moments_toolbar_topic_filter"}, new int[] {2}, new int[] {me.zennerel.moments.R.layout.moments_toolbar_topic_filter});
        // Slot 1, the content frame, hosts the empty and network-error layouts in slots 3 and 4.
        sIncludes.setIncludes(
            1, new String[] {"moments_layout_empty", "moments_layout_network_error"}, new int[] {3, 4}, new int[] {me.zennerel.moments.R.layout.moments_layout_empty, me.zennerel.moments.R.layout.moments_layout_network_error});
        sViewsWithIds = new SparseIntArray();
        // The identified views take slots 5 and 6, after the three include slots.
        sViewsWithIds.put(me.zennerel.moments.R.id.srl_content, 5);
        sViewsWithIds.put(me.zennerel.moments.R.id.rv_content, 6);
    }
    public final ConstraintLayout rootLayout;
    public final FrameLayout contentFrame;
    public MomentsListFilterBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        // Size 7 is the highest slot plus one, and it must grow if a view id or include is added.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public MomentsListFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count 3 matches the three nested bindings. Slot 2 is cast to
        // ToolbarBindingBase, so the filter layout's binding must be of that type or construction
        // fails.
        super(bindingComponent, root, 3,
            (AbstractEmptyStateBinding) bindings[3],
            (AbstractNetworkStateBinding) bindings[4],
            (ToolbarBindingBase) bindings[2],
            (RecyclerView) bindings[6],
            (SwipeRefreshLayout) bindings[5]
            );
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        contentFrame = (FrameLayout) bindings[1];
        // Clears the mapping tags of both containers once their slots are filled.
        contentFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Any nonzero value marks pending work, because only a zero check reads it.
     */
    public long dirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        // Nested bindings are invalidated before requestRebind, so the scheduled pass rebinds them
        // as well.
        filterLayout.invalidateAll();
        emptyLayout.invalidateAll();
        networkErrorLayout.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock. The first nested binding with pending work returns true.
        if (filterLayout.hasPendingBindings()) {
            return true;
        }
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        if (networkErrorLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // Runs each nested binding's pending work now: filter first, then the empty layout, then
        // network error.
        ViewDataBinding.executeBindingsOn(filterLayout);
        ViewDataBinding.executeBindingsOn(emptyLayout);
        ViewDataBinding.executeBindingsOn(networkErrorLayout);
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The same owner goes to all three nested bindings, so their LiveData observers follow
        // this binding's lifecycle.
        filterLayout.setLifecycleOwner(lifecycleOwner);
        emptyLayout.setLifecycleOwner(lifecycleOwner);
        networkErrorLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ends false for every id, because this binding declares no layout variables.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never requests a rebind.
        return false;
    }
}
