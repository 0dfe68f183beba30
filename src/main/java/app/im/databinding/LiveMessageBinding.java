/*
 * Binds a live-message row layout whose root is a RelativeLayout. The first constructor has
 * mapBindings fill an array with eleven slots using the id table, and the second casts the slots
 * into the base fields and calls invalidateAll. The layout has no variables or watched fields, so
 * executeBindings does nothing but clear mDirtyFlags. hasPendingBindings reads that flag.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class LiveMessageBinding extends LiveMessageBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten ids go to slots 1 through 10, and slot 0 is the root; for example, tv_message gets slot
     * 10 and becomes messageText.
     */
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(me.zennerel.im.R.id.tv_time, 1);
        sViewsWithIds.put(me.zennerel.im.R.id.fl_avatar, 2);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_avatar, 3);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_gender, 4);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_name, 5);
        sViewsWithIds.put(me.zennerel.im.R.id.ll_content, 6);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_live_cover, 7);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_red_envelop_icon, 8);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_owner_name, 9);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_message, 10);
    }
    // views
    public final android.widget.RelativeLayout rootLayout;

    /**
     * The value -1 marks all bits dirty at first. invalidateAll sets it to 0x1 and executeBindings
     * to 0, both while holding this object's lock.
     */
    public long mDirtyFlags = -1L;

    public LiveMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eleven slots: the root plus ten ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public LiveMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base parameter order, not in slot order: live cover 7, content
        // 6, message 10, owner name 9, time 1.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (me.zennerel.core.weight.AvatarView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag after mapping; setRootTag then attaches this binding to the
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
        // Asks for a rebind after the lock is released.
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
        // Every id is rejected.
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
            // Clearing the flag completes the pass, since nothing is bound.
            mDirtyFlags = 0L;
        }
    }
}
