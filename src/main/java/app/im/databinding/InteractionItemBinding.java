/*
 * Concrete binding for an item layout holding one text view, which is passed to
 * TextOnlyBaseBinding. The view tree maps into two slots, the root at 0 and tv_interaction at 1.
 * The constructor tags the root and requests a first rebind, and that rebind only resets the dirty
 * flag.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import me.zennerel.im.R;

public class InteractionItemBinding extends TextOnlyBaseBinding {
    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_interaction, 1);
    }
    public final LinearLayout rootLayout;

    public long mDirtyFlags = -1;
    public InteractionItemBinding(DataBindingComponent bindingComponent, View root) {
        // The count 2 sizes the array: slot 0 for the root and slot 1 for the single id mapped
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public InteractionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        // Clears the tag mapBindings used to find the root, before setRootTag records this binding
        // on it.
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
                // Any nonzero value marks pending work, and this binding has only this one flag.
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
        // No variables exist here, so the result is false for every id.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the framework that no rebind is needed after a field change.
        return false;
    }
}
