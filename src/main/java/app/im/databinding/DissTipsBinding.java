/*
 * Concrete binding for the tips layout. It maps a four-slot view array (the root plus three ids)
 * into the base fields, stores itself on the root and starts dirty. With no variables or observed
 * fields, a rebind does nothing but clear the flag.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import me.zennerel.im.R;

public class DissTipsBinding extends DissTipsBaseBinding {
    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the indexes cast in the constructor below.
        sViewsWithIds.put(R.id.tv_diss_tips, 1);
        sViewsWithIds.put(R.id.rcl_greeting_diss, 2);
        sViewsWithIds.put(R.id.tv_cancel_diss, 3);
    }
    public final LinearLayout rootLayout;

    public long mDirtyFlags = -1;
    public DissTipsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public DissTipsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (rcl_greeting_diss) becomes recyclerView, slot 3 (tv_cancel_diss) becomes
        // cancelDissText, and slot 1 (tv_diss_tips) goes to the third parameter.
        super(bindingComponent, root, 0, (RecyclerView) bindings[2], (TextView) bindings[3], (TextView) bindings[1]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Forces a first rebind pass after construction.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means invalidateAll has run since the last executeBindings.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
