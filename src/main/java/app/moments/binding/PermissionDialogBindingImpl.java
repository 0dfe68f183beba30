/*
 * Connects a ConstraintLayout root and four identified text views to PermissionDialogBinding. The
 * short constructor maps them into a five-slot array, and the long constructor passes the slots on
 * by position. With no variables or observed fields, dirtyFlags is the only binding state:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package app.moments.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PermissionDialogBindingImpl extends PermissionDialogBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Null because the layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so the four ids use slots 1 to 4.
        sViewsWithIds.put(me.zennerel.moments.R.id.tv_title, 1);
        sViewsWithIds.put(me.zennerel.moments.R.id.tv_permission, 2);
        sViewsWithIds.put(me.zennerel.moments.R.id.tv_delete, 3);
        sViewsWithIds.put(me.zennerel.moments.R.id.tv_cancel, 4);
    }
    public final ConstraintLayout rootLayout;
    public PermissionDialogBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        // Size 5 is the highest slot, 4, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public PermissionDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent wants cancel, delete, permission and title, so slots 4, 3, 2 and 1 are
        // passed. For example, tv_cancel sits in slot 4 and becomes cancelText.
        super(bindingComponent, root, 0,
            (AppCompatTextView) bindings[4],
            (AppCompatTextView) bindings[3],
            (AppCompatTextView) bindings[2],
            (AppCompatTextView) bindings[1]
            );
        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's mapping tag before setRootTag stores this binding on it.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Only compared with zero. The constructor's invalidateAll call replaces -1 with 1.
     */
    public long dirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Schedules executeBindings through the framework rather than running it now.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ends false for any id, because no layout variables exist.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
