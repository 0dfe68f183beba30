/*
 * Concrete binding for the panel layout, with no includes and no variables. Its constructor maps
 * the view tree into eight slots (the root plus seven ids), casts them into the base fields and
 * marks itself dirty. executeBindings does nothing but clear the dirty flag.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;

import me.zennerel.common.widget.SwipeRefreshTableView;
import me.zennerel.im.R;

public class DissPanelBinding extends DissPanelBaseBinding {
    /**
     * Null because this layout includes no other layouts.
     */
    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 1 to 7; slot 0 is reserved for the root, which is why the count
        // below is 8.
        sViewsWithIds.put(R.id.swipe_table_layout, 1);
        sViewsWithIds.put(R.id.view_top, 2);
        sViewsWithIds.put(R.id.tv_new, 3);
        sViewsWithIds.put(R.id.tv_check, 4);
        sViewsWithIds.put(R.id.group_new, 5);
        sViewsWithIds.put(R.id.tv_empty_hint, 6);
        sViewsWithIds.put(R.id.bt_empty_hint, 7);
    }
    public final ConstraintLayout rootLayout;

    public long mDirtyFlags = -1;
    public DissPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public DissPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 (bt_empty_hint) becomes confirmButton and slot 6 (tv_empty_hint) becomes
        // emptyHintText, so the casts follow the id table, not the parameter order.
        super(bindingComponent, root, 0, (AppCompatButton) bindings[7], (Group) bindings[5],
                (SwipeRefreshTableView) bindings[1], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[6],
                (AppCompatTextView) bindings[3], (View) bindings[2]);
        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules a rebind, so hasPendingBindings stays true until the
        // first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the instance lock, the same lock that invalidateAll and executeBindings
            // write under.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is the whole pass, since there are no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always returns false, because the layout declares no variables to accept.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
