/*
 * Binds a voice-message row layout whose root is a RelativeLayout. The first constructor has
 * mapBindings fill an array with ten slots from the id table, and the second casts those slots
 * into the base fields and calls invalidateAll. The layout has no variables and no watched fields,
 * so executeBindings only clears mDirtyFlags. hasPendingBindings reports whether that flag is set.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class VoiceMessageBinding2 extends VoiceMessageBaseBinding2  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Nine ids take slots 1 to 9, with slot 0 kept for the root; for example, tv_duration gets
     * slot 8 and becomes durationText.
     */
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(me.zennerel.im.R.id.tv_time, 1);
        sViewsWithIds.put(me.zennerel.im.R.id.fl_avatar, 2);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_avatar, 3);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_gender, 4);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_name, 5);
        sViewsWithIds.put(me.zennerel.im.R.id.ll_content, 6);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_play, 7);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_duration, 8);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_content, 9);
    }
    // views
    public final android.widget.RelativeLayout rootLayout;

    /**
     * The value -1 marks all bits dirty at first. invalidateAll sets it to 0x1 and executeBindings
     * to 0, both under this object's lock.
     */
    public long mDirtyFlags = -1L;

    public VoiceMessageBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root plus nine ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public VoiceMessageBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the base parameter order: play icon 7, content 6, content text 9, duration
        // 8, name 5, time 1.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (me.zennerel.core.weight.AvatarView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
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
        // Asks for executeBindings to run once the lock is released.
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
        // Returns false whatever the id.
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
            // With nothing to bind, the rebind pass only resets the flag.
            mDirtyFlags = 0L;
        }
    }
}
