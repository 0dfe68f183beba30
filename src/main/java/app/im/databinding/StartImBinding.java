/*
 * Binds a start-chat layout whose root is a ConstraintLayout. mapBindings fills an array with five
 * slots from the id table, the second constructor casts the slots into the base fields, and
 * invalidateAll marks the binding dirty. The layout has no variables or observed fields, so a
 * rebind only clears mDirtyFlags, which hasPendingBindings checks.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class StartImBinding extends StartImBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the four ids slots 1 to 4 after the root; for example, tv_dismiss_hint gets slot 4 and
     * becomes dismissHintText.
     */
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(me.zennerel.im.R.id.iv_avatar, 1);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_name, 2);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_start_im, 3);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_dismiss_hint, 4);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Set to -1 (all dirty) until invalidateAll narrows it to 0x1. It is accessed only under this
     * object's lock.
     */
    public long mDirtyFlags = -1L;

    public StartImBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public StartImBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base order is avatar 1, dismiss hint 4, name 2, start text 3, so the slot numbers
        // are not in sequence.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag after mapping; setRootTag then links this binding to the
        // root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which clears the flag.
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
        // Rejects every variable id.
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
            // A rebind here only zeroes the flag.
            mDirtyFlags = 0L;
        }
    }
}
