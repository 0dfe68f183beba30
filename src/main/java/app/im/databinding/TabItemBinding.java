/*
 * Concrete binding for the tab item layout. The view tree maps into four slots (the root plus
 * tv_tab, iv_tab and view_indicator), which go to the base constructor. The root is then tagged
 * with this binding and marked dirty, and each rebind pass does nothing but clear the flag.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import me.zennerel.im.R;

public class TabItemBinding extends TabItemBaseBinding {
    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_tab, 1);
        sViewsWithIds.put(R.id.iv_tab, 2);
        sViewsWithIds.put(R.id.view_indicator, 3);
    }
    public final ConstraintLayout rootLayout;

    public long mDirtyFlags = -1;
    public TabItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public TabItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (iv_tab) is passed before slot 1 (tv_tab) because the base constructor takes the
        // image first.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[2], (AppCompatTextView) bindings[1],
                (View) bindings[3]);
        // The root must be a ConstraintLayout; a layout root of any other type would throw
        // ClassCastException here.
        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Stays dirty until the next executeBindings resets it.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for each id, because this binding has no variables.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
