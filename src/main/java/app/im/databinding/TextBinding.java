/*
 * Binds a layout whose root is itself a single AppCompatTextView, with no ids, variables or
 * observed fields. mapBindings returns an array with one slot, which becomes the base text field.
 * invalidateAll then marks the binding dirty, and executeBindings only clears that flag.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class TextBinding extends TextBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view besides the root needs a slot.
     */
    public static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Starts at -1 with all bits dirty. Under the object's lock, invalidateAll narrows it to 0x1
     * and executeBindings clears it to 0.
     */
    public long mDirtyFlags = -1L;

    public TextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // One slot, holding the root text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public TextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[0]
            );
        // The text view is the root, so its plain tag is cleared here rather than through a
        // separate root field. setRootTag then links this binding to it.
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Requests a rebind, and that rebind clears the flag.
        requestRebind();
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

    // The layout declares no variables.
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Every variable is reported as not set.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all a rebind does.
            mDirtyFlags = 0L;
        }
    }
}
