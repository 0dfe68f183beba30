/*
 * Binds the chat-icon row layout to BaseChatIconBinding. It maps nine view ids into array slots,
 * casts those slots into the parent's constructor and keeps the root RelativeLayout. A dirty-flag
 * word, guarded by the binding's own monitor, is set by invalidateAll, read by hasPendingBindings
 * and cleared by executeBindings. Because setVariable accepts no variable ids and onFieldChange
 * always returns false, none of them triggers a rebind.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.im.R;

public class ChatIconItemBinding extends BaseChatIconBinding {
    
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Nine ids plus root slot 0 give the array length of 10 passed to mapBindings.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.fl_avatar, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.iv_gender, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.ll_content, 6);
        sViewsWithIds.put(R.id.iv_icon, 7);
        sViewsWithIds.put(R.id.tv_title, 8);
        sViewsWithIds.put(R.id.tv_content, 9);
    }
    // views
    public final android.widget.RelativeLayout rootLayout;
    // state log flags
    public long dirtyFlags = -1L;
    /** Creates an instance of ChatIconItemBinding with the given bindingComponent and root view.
     * @param bindingComponent The bindingComponent to be used. 
     * @param view The root view to be used.
     */
     public ChatIconItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }
    public ChatIconItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindingsArrs) {
        // Slots are not passed in index order. Slot 9 (tv_content) goes in as contentText, and
        // slot 8 (tv_title) goes in last as titleText, matching the parent's parameter list.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindingsArrs[2]
            , (me.zennerel.core.weight.AvatarView) bindingsArrs[3]
            , (android.widget.ImageView) bindingsArrs[4]
            , (android.widget.ImageView) bindingsArrs[7]
            , (android.widget.LinearLayout) bindingsArrs[6]
            , (android.widget.TextView) bindingsArrs[9]
            , (android.widget.TextView) bindingsArrs[5]
            , (android.widget.TextView) bindingsArrs[1]
            , (android.widget.TextView) bindingsArrs[8]
            );
        this.rootLayout = (android.widget.RelativeLayout)bindingsArrs[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // Locking keeps the 64-bit write from being seen half done by a thread checking
        // hasPendingBindings. Setting the flag to 1 and then calling requestRebind schedules a
        // pass that ends in executeBindings.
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
     * Returns false for every id, so setting any layout variable on this binding reports it as
     * unknown and stores nothing.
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
