/*
 * Binds an avatar-with-GIF layout whose root is a RelativeLayout. The two-argument constructor has
 * mapBindings walk the view tree into an array with seven slots, and the three-argument
 * constructor casts those slots into the base fields. The layout has no variables and no observed
 * fields, so the dirty flag is the only state. invalidateAll sets the flag and requests a rebind,
 * hasPendingBindings reports it, and executeBindings only clears it.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class AvatarGifBinding extends AvatarGifBaseBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id a slot in the bindings array. Slot 0 is the root, so the ids take slots 1
     * to 6; for example, tv_time lands in slot 1 and ends up in timeText.
     */
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(me.zennerel.im.R.id.tv_time, 1);
        sViewsWithIds.put(me.zennerel.im.R.id.fl_avatar, 2);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_avatar, 3);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_gender, 4);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_name, 5);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_face_gif, 6);
    }
    // views
    public final android.widget.RelativeLayout rootLayout;

    /**
     * Dirty bits, read and written only under this object's lock. The value -1 marks every bit
     * dirty until the constructor's invalidateAll narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;

    public AvatarGifBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: one for the root and six for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public AvatarGifBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the base constructor's parameter order, not in slot order: slot 2 is
        // the avatar frame, slot 6 the GIF view and slot 1 the time text.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (me.zennerel.core.weight.AvatarView) bindings[3]
            , (pl.droidsonroids.gif.GifImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain view tag once mapping is done, and setRootTag then links this
        // binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules a pass through executeBindings, and that pass resets the flag to 0.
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
        // Returns false for every id, because no variable can be accepted.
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
            // With nothing to bind, clearing the flag is the whole pass, and hasPendingBindings
            // then returns false.
            mDirtyFlags = 0L;
        }
    }
}
