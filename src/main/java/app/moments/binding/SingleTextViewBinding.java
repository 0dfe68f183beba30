/*
 * Binds a layout whose root is a single TextView. It has no variables, so the binding only records
 * and clears a full-rebind flag.
 */
package app.moments.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleTextViewBinding extends AbstractSingleViewBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because the only view is the root at slot 0, which needs no id lookup.
     */
    public static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    public final android.widget.TextView textView;

    /**
     * -1 keeps every bit dirty until the constructor's invalidateAll sets 0x1.
     */
    public long mDirtyFlags = -1L;

    public SingleTextViewBinding(DataBindingComponent bindingComponent, View root) {
        // One slot: the root TextView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public SingleTextViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.textView = (android.widget.TextView) bindings[0];
        // Clears the root's binding tag; setRootTag then stores this binding on the view.
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Single flag 0x1; executeBindings writes no views and just resets it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected, so this returns false.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are tracked, so this never requests a rebind.
        return false;
    }
}
