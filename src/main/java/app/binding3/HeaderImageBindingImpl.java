/*
 * Binds a ConstraintLayout header that holds two images, a message text and an included toolbar
 * layout, and keeps the included BaseToolbarLayoutBinding in step with its own state. Each of
 * invalidateAll, executeBindings, hasPendingBindings and setLifecycleOwner first updates this
 * binding and then passes the call on to the toolbar binding. No variables are bound, so the dirty
 * flag only records that a rebind is pending.
 */
package app.binding3;

import app.callstate.binding.BaseToolbarLayoutBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import me.zennerel.core.R;

public class HeaderImageBindingImpl extends ImageTextBinding {

    public long mDirtyFlags = -1;
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Five slots: the root at 0, the included toolbar at 1, and the three id-mapped views at 2
        // to 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include declared inside the view at slot 0 is inflated from base_toolbar_layout, and
        // its binding object is placed in slot 1.
        sIncludes.setIncludes(0, new String[]{"base_toolbar_layout"}, new int[]{1},
                new int[]{R.layout.base_toolbar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg, 2);
        sViewsWithIds.put(R.id.iv_play, 3);
        sViewsWithIds.put(R.id.tv_message, 4);
    }

    public HeaderImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The included toolbar's pending bindings run as part of this binding's pass.
        ViewDataBinding.executeBindingsOn(toolbar);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Marks the toolbar dirty too, so one invalidateAll refreshes the whole header.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either this binding or the toolbar still has some.
        return toolbar.hasPendingBindings();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    public HeaderImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1, and slot 1 arrives as the toolbar's own binding object
        // rather than as a view.
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[0]
                , (BaseToolbarLayoutBinding) bindings[1]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (TextView) bindings[4]);

        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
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
