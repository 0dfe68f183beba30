/*
 * Wires the avatar row layout to BaseAvatarBinding. The static id table tells mapBindings which
 * array slot each view goes in, and the constructor casts those slots into the parent's view
 * fields. A single dirty-flag word records whether a rebind is pending. No variables or observable
 * fields are handled, so invalidateAll, hasPendingBindings and executeBindings do nothing but set,
 * read and clear that flag.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.im.R;

public class AvatarItemBinding extends BaseAvatarBinding {
    
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to its slot in the array mapBindings returns. Slot 0 is left for
     * the root, so eight ids need an array of 9.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.fl_avatar, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.iv_gender, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.iv_resend, 6);
        sViewsWithIds.put(R.id.v_bg, 7);
        sViewsWithIds.put(R.id.iv_avatar_real, 8);
    }
    // views
    public final android.widget.RelativeLayout rootLayout;
    // state log flags
    public long dirtyFlags = -1L;
    /** Creates an instance of AvatarItemBinding with the given bindingComponent and root view.
     * @param bindingComponent The bindingComponent to be used. 
     * @param view The root view to be used.
     */
     public AvatarItemBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the view tree and fills the array from this table. An id absent from
        // the inflated layout leaves its slot null.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }
    public AvatarItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindingsArrs) {
        // Local field count 0 matches onFieldChange tracking nothing. Each cast must match the
        // view's real class in the layout, or construction throws ClassCastException. For example,
        // iv_avatar_real sits in slot 8 and arrives as targetAvatarView.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindingsArrs[2]
            , (me.zennerel.core.weight.AvatarView) bindingsArrs[3]
            , (me.zennerel.core.weight.AvatarView) bindingsArrs[8]
            , (android.widget.ImageView) bindingsArrs[4]
            , (android.widget.ImageView) bindingsArrs[6]
            , (android.widget.TextView) bindingsArrs[5]
            , (android.widget.TextView) bindingsArrs[1]
            , (android.view.View) bindingsArrs[7]
            );
        this.rootLayout = (android.widget.RelativeLayout)bindingsArrs[0];
        this.rootLayout.setTag(null);
        // Stores this binding as the root's tag so it can be looked up from the view again. The
        // line before clears the layout tag that mapBindings used to find rootLayout.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
