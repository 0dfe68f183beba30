/*
 * Binds a top bar layout to BaseTopBinding. Three ids map to slots 1 to 3, and the constructor
 * casts them to the AlmightyView, title text and close icon that the parent stores. The
 * ConstraintLayout root is kept in rootLayout. A dirty-flag word under the binding's lock is the
 * only rebind state.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.im.R;

public class TopBarBinding extends BaseTopBinding {
    
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Three ids plus the root slot make 4. tv_top_cancel takes slot 3 and must be an
     * AppCompatImageView in the layout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.almightyview, 1);
        sViewsWithIds.put(R.id.tv_top, 2);
        sViewsWithIds.put(R.id.tv_top_cancel, 3);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // state log flags
    public long dirtyFlags = -1L;
    /** Creates an instance of TopBarBinding with the given bindingComponent and root view.
     * @param bindingComponent The bindingComponent to be used. 
     * @param view The root view to be used.
     */
     public TopBarBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }
    public TopBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindingsArrs) {
        // tv_top (slot 2) becomes titleText and tv_top_cancel (slot 3) becomes closeIcon, in the
        // parent's title-then-icon order.
        super(bindingComponent, root, 0
            , (me.zennerel.core.components.almightyview.AlmightyView) bindingsArrs[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindingsArrs[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindingsArrs[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout)bindingsArrs[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Sets the flag to 1 under the lock before requestRebind, so the scheduled pass and
     * hasPendingBindings both see the dirty state.
     */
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
     * Always returns false, because no variable id is accepted here.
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
