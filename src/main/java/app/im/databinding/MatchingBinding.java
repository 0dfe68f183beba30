/*
 * Binds a matching screen layout whose root is a ConstraintLayout. mapBindings places the root and
 * eight ids in an array with nine slots, and the second constructor casts them into the base
 * fields before calling invalidateAll. The layout declares no variables and no observed fields, so
 * the dirty flag is the only state. A rebind just clears it, and hasPendingBindings tests it.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class MatchingBinding extends MatchingBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns slots 1 to 8 in declaration order, with slot 0 kept for the root; for example,
     * iv_rotate_bg2 gets slot 5 and becomes rotateBackground2.
     */
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(me.zennerel.im.R.id.iv_call_bg, 1);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_close, 2);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_minimize, 3);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_rotate_bg1, 4);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_rotate_bg2, 5);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_rotate_bg3, 6);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_match_state, 7);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_rematch, 8);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Holds -1, meaning every bit is dirty, until the constructor calls invalidateAll. It is read
     * and written only under this object's lock.
     */
    public long mDirtyFlags = -1L;

    public MatchingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root plus eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public MatchingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 8 line up one-to-one with the base constructor's parameters, from call
        // background to rematch text.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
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
        // Requests that executeBindings run, and that run clears the flag.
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
        // Returns false for any variable id.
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
            // A rebind has nothing to apply, so it only resets the flag.
            mDirtyFlags = 0L;
        }
    }
}
