/*
 * Binds a layout whose only mapped view is its root, so it holds no variables and pushes nothing
 * into views. The public constructor maps the view tree and hands the slots to the private one,
 * which clears the root's tag and marks the binding dirty. invalidateAll schedules a rebind, and
 * executeBindings then just clears the flag that hasPendingBindings reads.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of user_layout_social_login. Slot 0 is the root; it binds no views by id. */
public class LoginOptionsBindingImpl extends LoginOptionsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts all bits set; invalidateAll in the constructor narrows this to the single bit 1.
     */
    public long mDirtyFlags = -1L;

    public LoginOptionsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // With a size of 1 and both lookup tables null, mapBindings fills only the root's slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private LoginOptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is watched, so onFieldChange is never asked
        // to rebind.
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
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
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells callers that no variable id is accepted by this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
