/*
 * Binds a live-chat row that has a resend icon to MessageItemBaseBinding. mapBindings places
 * eleven views and the root into twelve slots, the constructor casts them in that parent's
 * parameter order, and the root RelativeLayout is kept here. A single dirty-flag word, updated
 * under the binding's lock, is set by invalidateAll and cleared by executeBindings, which touches
 * no views.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.im.R;

public class LiveChatItemBinding extends MessageItemBaseBinding {
    
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Uses the same ids as LiveChatCoverBinding's table plus iv_resend. Inserting iv_resend at
     * slot 6 shifts tv_content and every later id up by one, so tv_target_name ends at 11.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.fl_avatar, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.iv_gender, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.iv_resend, 6);
        sViewsWithIds.put(R.id.tv_content, 7);
        sViewsWithIds.put(R.id.iv_cover, 8);
        sViewsWithIds.put(R.id.tv_live_title, 9);
        sViewsWithIds.put(R.id.iv_target_avatar, 10);
        sViewsWithIds.put(R.id.tv_target_name, 11);
    }
    // views
    public final android.widget.RelativeLayout rootLayout;
    // state log flags
    public long dirtyFlags = -1L;
    /** Creates an instance of LiveChatItemBinding with the given bindingComponent and root view.
     * @param bindingComponent The bindingComponent to be used. 
     * @param view The root view to be used.
     */
     public LiveChatItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }
    public LiveChatItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindingsArrs) {
        // For example, tv_content sits in slot 7 and is cast to TextViewCompat as the seventh
        // argument. Slot 6, iv_resend, goes in fifth, between the gender image and the target
        // avatar.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindingsArrs[2]
            , (me.zennerel.core.weight.AvatarView) bindingsArrs[3]
            , (android.widget.ImageView) bindingsArrs[8]
            , (android.widget.ImageView) bindingsArrs[4]
            , (android.widget.ImageView) bindingsArrs[6]
            , (android.widget.ImageView) bindingsArrs[10]
            , (me.zennerel.im.widget.TextViewCompat) bindingsArrs[7]
            , (android.widget.TextView) bindingsArrs[9]
            , (android.widget.TextView) bindingsArrs[5]
            , (android.widget.TextView) bindingsArrs[11]
            , (android.widget.TextView) bindingsArrs[1]
            );
        this.rootLayout = (android.widget.RelativeLayout)bindingsArrs[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // nothing is bound here; only the dirty flags are cleared
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Every id yields false, and nothing passed in is stored.
     */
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
