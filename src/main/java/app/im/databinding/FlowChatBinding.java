/*
 * Binds the flow-chat layout to BaseFlowChatBinding. Eleven ids take slots 1 to 11 and the
 * ConstraintLayout root takes slot 0. The constructor casts every slot into the parent's fields in
 * its own parameter order. Rebind bookkeeping is a single dirty-flag word under the binding's
 * lock: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it without
 * touching any view.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.im.R;

public class FlowChatBinding extends BaseFlowChatBinding {
    
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Eleven ids plus root slot 0 yield the length 12 used below.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.v_bg, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.tv_desc, 4);
        sViewsWithIds.put(R.id.v_divider, 5);
        sViewsWithIds.put(R.id.tv_same, 6);
        sViewsWithIds.put(R.id.flow_same, 7);
        sViewsWithIds.put(R.id.tv_own, 8);
        sViewsWithIds.put(R.id.flow_own, 9);
        sViewsWithIds.put(R.id.tv_hear, 10);
        sViewsWithIds.put(R.id.tv_hear_content, 11);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // state log flags
    public long dirtyFlags = -1L;
    /** Creates an instance of FlowChatBinding with the given bindingComponent and root view.
     * @param bindingComponent The bindingComponent to be used. 
     * @param view The root view to be used.
     */
     public FlowChatBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }
    public FlowChatBinding(DataBindingComponent bindingComponent, View root, Object[] bindingsArrs) {
        // Arguments follow BaseFlowChatBinding's parameter order, not slot order. flow_own (9)
        // comes first, then flow_same (7), and v_bg (2) and v_divider (5) come last.
        super(bindingComponent, root, 0
            , (me.zennerel.common.widget.FlowLayout) bindingsArrs[9]
            , (me.zennerel.common.widget.FlowLayout) bindingsArrs[7]
            , (me.zennerel.core.weight.AvatarView) bindingsArrs[3]
            , (android.widget.TextView) bindingsArrs[4]
            , (android.widget.TextView) bindingsArrs[10]
            , (android.widget.TextView) bindingsArrs[11]
            , (android.widget.TextView) bindingsArrs[8]
            , (android.widget.TextView) bindingsArrs[6]
            , (android.widget.TextView) bindingsArrs[1]
            , (android.view.View) bindingsArrs[2]
            , (android.view.View) bindingsArrs[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout)bindingsArrs[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, so the dirty flag is set only after every view reference exists. The
        // requested rebind then clears it.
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

    /**
     * Leaves the views untouched. They keep whatever the inflated layout set until callers change
     * them through the public fields.
     */
    @Override
    public void executeBindings() {
        // nothing is bound here; only the dirty flags are cleared
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * No variable id is accepted. Callers get false and nothing is stored.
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
