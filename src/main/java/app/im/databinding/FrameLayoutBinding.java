/*
 * Binds a layout that is a single FrameLayout and holds no ids, variables or observed fields. The
 * root is the only mapped view, and the dirty flag follows the same cycle as the other bindings:
 * set to 0x1 by invalidateAll and cleared by executeBindings.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class FrameLayoutBinding extends EmptyBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no child view has an id to map, so the array holds only the root.
     */
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.FrameLayout frameLayout;

    /**
     * Set to all bits by -1 until invalidateAll runs in the constructor. It is accessed under this
     * object's lock.
     */
    public long mDirtyFlags = -1L;

    public FrameLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // One slot, holding the root FrameLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public FrameLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // EmptyBinding receives only the component, the root and zero local fields; the frame is
        // kept here.
        super(bindingComponent, root, 0
        );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the plain tag on the frame once mapping is done, and setRootTag then links the
        // binding to the root.
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Asks for a rebind, and that rebind resets the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // The layout declares no variables.
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Reports every variable as not set.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The only work a rebind does is zero the flag.
            mDirtyFlags = 0L;
        }
    }
}
