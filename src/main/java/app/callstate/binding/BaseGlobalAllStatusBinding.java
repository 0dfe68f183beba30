/*
 * Wraps an inflated list status page in a data binding that exposes its root, label and action
 * views as public fields and carries no variables or expressions. The first constructor lets
 * ViewDataBinding.mapBindings walk the view tree into a three-slot array, and the second
 * constructor unpacks it. A single dirty-flag word then records whether a rebind is pending, and
 * running that rebind only clears the flag.
 */
package app.callstate.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.R;

/**
 * Binding of base_global_all_status: the empty, error and state page of a list. Slot 0 is the root,
 * slot 1 the label and slot 2 the action.
 */
public class BaseGlobalAllStatusBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; the root is not listed because it
     * always takes slot 0.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_empty_label, 1);
        sViewsWithIds.put(R.id.tv_empty_action, 2);
    }

    public final LinearLayout rootLayout;
    public final TextView tvEmptyLabel;
    public final TextView tvEmptyAction;
    public long mDirtyFlags = -1L;

    public BaseGlobalAllStatusBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public BaseGlobalAllStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared once mapping is done, so it no longer carries the layout tag
        // that mapBindings read.
        this.rootLayout.setTag(null);
        this.tvEmptyLabel = (TextView) bindings[1];
        this.tvEmptyAction = (TextView) bindings[2];
        setRootTag(root);
        // Sets the flag to 1 and schedules the first rebind, so a new binding reports pending
        // bindings until that rebind runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is evaluated here because the layout has no expressions, so a rebind only
            // moves the flag from 1 to 0.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that the layout declares no variable with this id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
