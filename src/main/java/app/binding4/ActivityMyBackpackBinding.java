/*
 * Binds the backpack screen layout by mapping its view tree into four slots. These are the root
 * ConstraintLayout (0), an included base_toolbar_layout binding (1), a TabLayout (2) and a
 * ViewPager (3). Slots 1 to 3 go to TabsBinding, which keeps the toolbar binding and registers it
 * as contained. Invalidation, pending checks, the lifecycle owner and execution are forwarded to
 * that inherited toolbar field, because this class has no child binding field of its own.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import me.zennerel.twoapp.R;

public class ActivityMyBackpackBinding extends TabsBinding  {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(
                4);
        INCLUDES.setIncludes(
                0, new String[] {"base_toolbar_layout"}, new int[] {1}, new int[] {R.layout.base_toolbar_layout});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.tl_content, 2);
        VIEWS_WITH_IDS.put(R.id.vp_content, 3);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

    public ActivityMyBackpackBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }
    public ActivityMyBackpackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count, where the other screens pass 0. TabsBinding's
        // constructor has already registered the toolbar before this class reads the toolbar
        // field.
        super(bindingComponent, root, 1
            , (app.callstate.binding.BaseToolbarLayoutBinding) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 1 (value 2) rather than bit 0, leaving bit 0 for the one local field
                // declared to the superclass. Any nonzero value still counts as pending.
                mDirtyFlags = 2;
        }
        toolbar.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
            ViewDataBinding.executeBindingsOn(toolbar);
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
