/*
 * Binds the user identification strip: a linear layout root holding three image views. It hands
 * those three views to UserIdentificationBinding's constructor and keeps the root in its own
 * field. mapBindings fills a four-slot array from the ids below. After construction a rebind is
 * scheduled, and since the layout has no variables that rebind only clears the dirty flag.
 */
package app.callstate.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.R;

/**
 * Binding of layout_user_identification: its views with ids, slot 0 being the root.
 */
public class LayoutUserIdentificationBinding extends UserIdentificationBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the gender, capacity and fresh icon ids to slots 1 to 3; the root takes slot 0.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_gender, 1);
        sViewsWithIds.put(R.id.iv_capacity, 2);
        sViewsWithIds.put(R.id.iv_fresh, 3);
    }

    public final android.widget.LinearLayout rootLayout;
    public long mDirtyFlags = -1L;

    public LayoutUserIdentificationBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three mapped image views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public LayoutUserIdentificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 3 are cast to ImageView before the superclass constructor runs, so a
        // different view type at those ids fails here.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3]);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once mapping has used it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules the rebind that later clears it.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never marks the binding dirty.
        return false;
    }
}
