/*
 * Binds the chat row layout, with its resend icon and progress bar, to BaseChatItemBinding.
 * mapBindings places eleven views and the root into twelve slots, the constructor casts them in
 * the parent's parameter order, and the RelativeLayout root is kept here. Rebind state is one
 * dirty-flag word under the binding's lock. invalidateAll sets it to 1 and executeBindings resets
 * it to 0.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.im.R;

public class ChatItemBinding extends BaseChatItemBinding {
    
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Eleven ids plus root slot 0 make 12 slots. SparseIntArray keeps one slot per key, so
     * repeating an id here would replace its earlier slot.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.fl_avatar, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.iv_gender, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.iv_resend, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
        sViewsWithIds.put(R.id.ll_content, 8);
        sViewsWithIds.put(R.id.iv_icon, 9);
        sViewsWithIds.put(R.id.tv_title, 10);
        sViewsWithIds.put(R.id.tv_content, 11);
    }
    // views
    public final android.widget.RelativeLayout rootLayout;
    // state log flags
    public long dirtyFlags = -1L;
    /** Creates an instance of ChatItemBinding with the given bindingComponent and root view.
     * @param bindingComponent The bindingComponent to be used. 
     * @param view The root view to be used.
     */
     public ChatItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }
    public ChatItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindingsArrs) {
        // For example, R.id.iv_resend maps to 6, and slot 6 is passed fifth, landing in
        // resendIcon. R.id.iv_icon maps to 9 and goes to iconImage.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindingsArrs[2]
            , (me.zennerel.core.weight.AvatarView) bindingsArrs[3]
            , (android.widget.ImageView) bindingsArrs[4]
            , (android.widget.ImageView) bindingsArrs[9]
            , (android.widget.ImageView) bindingsArrs[6]
            , (android.widget.LinearLayout) bindingsArrs[8]
            , (android.widget.ProgressBar) bindingsArrs[7]
            , (android.widget.TextView) bindingsArrs[11]
            , (android.widget.TextView) bindingsArrs[5]
            , (android.widget.TextView) bindingsArrs[1]
            , (android.widget.TextView) bindingsArrs[10]
            );
        this.rootLayout = (android.widget.RelativeLayout)bindingsArrs[0];
        // Clears the layout tag that mapBindings used to locate the root, then tags the root with
        // this binding.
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
     * Any non-zero flag counts as pending, including the initial -1. The constructor's
     * invalidateAll replaces that value with 1 first.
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
     * Returning false tells ViewDataBinding that no field change needs a rebind. With a local
     * field count of 0, no observable is registered to call it.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
