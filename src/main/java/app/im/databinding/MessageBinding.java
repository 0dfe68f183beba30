/*
 * Binds a message row layout whose root is a RelativeLayout. The two-argument constructor has
 * mapBindings fill an array with thirteen slots from the id table, and the three-argument
 * constructor casts each slot into the base fields and calls invalidateAll. No variables or
 * observed fields exist, so executeBindings only resets mDirtyFlags. hasPendingBindings reports
 * whether that reset is still due.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class MessageBinding extends MessageBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Twelve ids take slots 1 to 12 after the root in slot 0; for example, iv_resend gets slot 11
     * and then becomes the resend field.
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
        sViewsWithIds.put(me.zennerel.im.R.id.iv_resend, 11);
        sViewsWithIds.put(me.zennerel.im.R.id.progressBar, 12);
    }
    // views
    public final android.widget.RelativeLayout rootLayout;

    /**
     * Starts at -1, with every bit dirty. Under this object's lock, invalidateAll sets it to 0x1
     * and executeBindings to 0.
     */
    public long mDirtyFlags = -1L;

    public MessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Thirteen slots: the root plus twelve ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public MessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base parameter order, not slot order. Slot 11 (resend) comes after
        // slot 8, and the progress bar in slot 12 comes before the message text in slot 10.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (me.zennerel.core.weight.AvatarView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag once mapping is done; setRootTag then attaches this binding
        // to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Requests a pass through executeBindings, made outside the lock.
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
        // No id is ever accepted.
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
            // Clearing the flag is the entire rebind, because the layout binds nothing.
            mDirtyFlags = 0L;
        }
    }
}
