/*
 * Maps the shared toolbar layout into ToolbarTitleBaseBinding's two fields and binds no variables.
 * The public constructor maps three slots from the id table and passes slots 1 and 2 to the base.
 * It then clears the root's tag, stores this binding on the root and marks it dirty. invalidateAll
 * requests a rebind, which here only clears the flags hasPendingBindings checks.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.user.R;

/**
 * Binding of user_toolbar_layout. Slot 0 is the root, slot 1 the toolbar and slot 2 its title.
 */
public class ToolbarTitleBinding extends ToolbarTitleBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_title, 2);
    }

    /**
     * Starts all bits set; the constructor's invalidateAll narrows it to bit 1.
     */
    public long mDirtyFlags = -1L;

    public ToolbarTitleBinding(DataBindingComponent bindingComponent, View root) {
        // Size 3 covers the root and the two id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * Private, so every instance is built from a freshly mapped view tree.
     */
    private ToolbarTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts throw ClassCastException if the views with these ids are not a Toolbar and a
        // TextView.
        super(bindingComponent, root, 0, (Toolbar) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Requests the first rebind, which only clears the dirty flag.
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
        // Returning false signals that no variable id is recognized.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
