/*
 * Concrete binding for the find-account screen: a ConstraintLayout root, an included toolbar
 * binding and five id'd views. Construction maps the tree into a seven-slot array using the static
 * include and id tables, puts the slots into fields and registers the toolbar as a contained
 * binding. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each act on
 * this binding's own state first and then on the toolbar, so parent and child stay in step.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import me.zennerel.user.R;

public class FindAccountBindingImpl extends FindAccountBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Seven slots: 0 for the root, 1 for the toolbar include, 2 to 6 for the id'd views listed
        // below.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The include sits under slot 0, the root; its binding is inflated from
        // user_toolbar_layout and stored in slot 1.
        sIncludes.setIncludes(0, new String[]{"user_toolbar_layout"}, new int[]{1}, new int[]{R.layout.user_toolbar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_account, 2);
        sViewsWithIds.put(R.id.tv_country_code, 3);
        sViewsWithIds.put(R.id.et_account, 4);
        sViewsWithIds.put(R.id.tv_find_type, 5);
        sViewsWithIds.put(R.id.tv_next, 6);
    }

    public final ConstraintLayout rootLayout;
    public final ToolbarTitleBaseBinding toolbarLayout;
    public long mDirtyFlags;

    public FindAccountBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public FindAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in parameter order, not slot order: slot 4 is the EditText and slot 3
        // the country-code label, matching the ids put above.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[2], (EditText) bindings[4], (TextView) bindings[3], (TextView) bindings[5], (TextView) bindings[6]);
        this.mDirtyFlags = -1L;
        this.toolbarLayout = (ToolbarTitleBaseBinding) bindings[1];
        // As a contained binding, the toolbar sends its rebind requests through this binding.
        setContainedBinding(this.toolbarLayout);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Invalidating the toolbar as well means a full invalidation also refreshes the included
        // layout.
        this.toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent can still have toolbar work pending, so the toolbar is checked second.
        if (this.toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // This binding has no expressions of its own, so executing it only means running any
        // pending toolbar bindings.
        ViewDataBinding.executeBindingsOn(this.toolbarLayout);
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
