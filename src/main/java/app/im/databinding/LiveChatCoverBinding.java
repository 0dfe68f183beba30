/*
 * Binds the live-chat cover layout to BaseLiveChatBinding. Ten ids map to slots 1 to 10, and the
 * constructor casts them in the parent's parameter order, including a TextViewCompat for the
 * content. The RelativeLayout root is kept here. A dirty-flag word under the binding's lock is the
 * only rebind state: invalidateAll sets it to 1 and executeBindings resets it to 0.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.im.R;

public class LiveChatCoverBinding extends BaseLiveChatBinding {
    
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten ids plus root slot 0 give an array of 11.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.fl_avatar, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.iv_gender, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_content, 6);
        sViewsWithIds.put(R.id.iv_cover, 7);
        sViewsWithIds.put(R.id.tv_live_title, 8);
        sViewsWithIds.put(R.id.iv_target_avatar, 9);
        sViewsWithIds.put(R.id.tv_target_name, 10);
    }
    // views
    public final android.widget.RelativeLayout rootLayout;
    // state log flags
    public long dirtyFlags = -1L;
    /** Creates an instance of LiveChatCoverBinding with the given bindingComponent and root view.
     * @param bindingComponent The bindingComponent to be used. 
     * @param view The root view to be used.
     */
     public LiveChatCoverBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }
    public LiveChatCoverBinding(DataBindingComponent bindingComponent, View root, Object[] bindingsArrs) {
        // Slot 7 (iv_cover) is passed before slot 4 (iv_gender). Slot 6 must hold a
        // TextViewCompat, because a plain TextView there throws ClassCastException at this cast.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindingsArrs[2]
            , (me.zennerel.core.weight.AvatarView) bindingsArrs[3]
            , (android.widget.ImageView) bindingsArrs[7]
            , (android.widget.ImageView) bindingsArrs[4]
            , (android.widget.ImageView) bindingsArrs[9]
            , (me.zennerel.im.widget.TextViewCompat) bindingsArrs[6]
            , (android.widget.TextView) bindingsArrs[8]
            , (android.widget.TextView) bindingsArrs[5]
            , (android.widget.TextView) bindingsArrs[10]
            , (android.widget.TextView) bindingsArrs[1]
            );
        this.rootLayout = (android.widget.RelativeLayout)bindingsArrs[0];
        // rootLayout is cast to RelativeLayout, so the root element of the layout must be one too.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    /**
     * The check runs under the same lock that executeBindings uses, so it never sees a
     * half-written flag.
     */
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    /**
     * No observable is registered (local field count 0), so this method returns false for every
     * field id.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
