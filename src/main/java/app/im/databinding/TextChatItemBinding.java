/*
 * Binds a two-view text row to TipsBaseBinding. tv_time and tv_content take slots 1 and 2, the
 * LinearLayout root takes slot 0, and the constructor passes content before time. One dirty-flag
 * word, set by invalidateAll and cleared by executeBindings, is the only rebind state.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.im.R;

public class TextChatItemBinding extends TipsBaseBinding {
    
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Two ids plus the root slot give mapBindings a length of 3.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    // state log flags
    public long dirtyFlags = -1L;
    /** Creates an instance of TextChatItemBinding with the given bindingComponent and root view.
     * @param bindingComponent The bindingComponent to be used. 
     * @param view The root view to be used.
     */
     public TextChatItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }
    public TextChatItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindingsArrs) {
        // Content (slot 2) is passed ahead of time (slot 1). Both are TextViews, so swapping them
        // compiles but binds each to the other's view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindingsArrs[2]
            , (android.widget.TextView) bindingsArrs[1]
            );
        this.rootLayout = (android.widget.LinearLayout)bindingsArrs[0];
        // rootLayout is cast to LinearLayout, so the layout's root must be one.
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
     * Returns true whenever the flag is non-zero, for example 1 right after construction, until
     * the scheduled pass clears it.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
