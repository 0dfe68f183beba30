/*
 * Binds the block-list screen layout by mapping its view tree into three slots. Slot 2 goes to
 * AlmightyViewBinding as its AlmightyView, slot 1 is kept as the included toolbar binding, and
 * slot 0 is the root CoordinatorLayout. The binding has no variables and no observed fields, so
 * its rebind cycle only sets and clears its own dirty flag. It forwards invalidation, pending
 * checks, the lifecycle owner and execution to the toolbar binding.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import me.zennerel.twoapp.R;

public class ActivityBlockListBinding extends AlmightyViewBinding  {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Slot 0, the root, holds one include, toolbar_layout, and that include's binding lands in
        // slot 1. The table size of 3 must equal the count passed to mapBindings, because slots
        // run 0 to 2.
        INCLUDES = new ViewDataBinding.IncludedLayouts(
                3);
        INCLUDES.setIncludes(
                0, new String[] {"toolbar_layout"}, new int[] {1}, new int[] {R.layout.toolbar_layout});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.av_content, 2);
    }
    // views
    public final app.binding4.AppBarBaseBinding toolbarLayout;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

    public ActivityBlockListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }
    public ActivityBlockListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (me.zennerel.core.components.almightyview.AlmightyView) bindings[2]
            );
        // The toolbar must be assigned before invalidateAll below, because invalidateAll
        // dereferences it. setContainedBinding makes this binding the toolbar binding's parent.
        this.toolbarLayout = (app.binding4.AppBarBaseBinding) bindings[1];
        setContainedBinding( this.toolbarLayout);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clearing the root's layout tag and then calling setRootTag stores this binding on the
        // root view in place of the tag string.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        toolbarLayout.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
            ViewDataBinding.executeBindingsOn(toolbarLayout);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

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
