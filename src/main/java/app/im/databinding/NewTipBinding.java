/*
 * Binds a tip layout with a ConstraintLayout root to BaseTipBinding. Five ids map to slots 1 to 5,
 * the constructor hands those slots to the parent in reverse slot order, and the root is kept in
 * rootLayout. Rebind state lives in one dirty-flag word under the binding's lock, set by
 * invalidateAll and cleared by executeBindings.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.im.R;

public class NewTipBinding extends BaseTipBinding {
    
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Five ids plus root slot 0 make the array length 6.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_top, 1);
        sViewsWithIds.put(R.id.tv_new, 2);
        sViewsWithIds.put(R.id.tv_check, 3);
        sViewsWithIds.put(R.id.group_new, 4);
        sViewsWithIds.put(R.id.almightyview, 5);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // state log flags
    public long dirtyFlags = -1L;
    /** Creates an instance of NewTipBinding with the given bindingComponent and root view.
     * @param bindingComponent The bindingComponent to be used. 
     * @param view The root view to be used.
     */
     public NewTipBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }
    public NewTipBinding(DataBindingComponent bindingComponent, View root, Object[] bindingsArrs) {
        // For example, R.id.tv_check maps to 3 and goes in third as tvCheck, while R.id.tv_new
        // maps to 2 and goes in fourth as tvNew. view_top in slot 1 is passed last.
        super(bindingComponent, root, 0
            , (me.zennerel.core.components.almightyview.AlmightyView) bindingsArrs[5]
            , (androidx.constraintlayout.widget.Group) bindingsArrs[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindingsArrs[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindingsArrs[2]
            , (View) bindingsArrs[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout)bindingsArrs[0];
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
     * Whatever the flag holds, including the initial -1 or the 1 set by invalidateAll, it ends as
     * 0 here.
     */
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
     * Returns false for every field id, since no observable is tracked.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
