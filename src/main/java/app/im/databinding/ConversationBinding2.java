/*
 * Binds a conversation row layout whose root is a ConstraintLayout. mapBindings fills an array
 * with six slots from the id table, the second constructor casts the slots into the base fields,
 * and then invalidateAll marks the binding dirty. No variables or observed fields exist, so a
 * rebind only clears mDirtyFlags, which hasPendingBindings reports on.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ConversationBinding2 extends ConversationBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id a slot, starting at 1 because slot 0 is the root; for example,
     * tv_unread_count becomes slot 2 and then unreadCountText.
     */
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(me.zennerel.im.R.id.iv_avatar, 1);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_unread_count, 2);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_name, 3);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_describe, 4);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_time, 5);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Starts at -1, meaning all bits are dirty. The value is changed only under the object's lock,
     * by invalidateAll (to 0x1) and executeBindings (to 0).
     */
    public long mDirtyFlags = -1L;

    public ConversationBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ConversationBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go out in the base constructor's order: avatar 1, describe 4, name 3, time 5,
        // unread count 2.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag after mapping; setRootTag then links this binding to the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released and asks for executeBindings to run.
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
        // Never accepts a variable, whatever the id.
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
            // Resetting the flag is all a rebind does here.
            mDirtyFlags = 0L;
        }
    }
}
