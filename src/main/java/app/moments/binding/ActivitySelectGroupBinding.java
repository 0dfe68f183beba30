/*
 * Binds the select-group screen layout to typed view references and has no bound variables. The
 * second constructor gets the array that mapBindings filled. Slots 0 and 1 hold the coordinator
 * and content containers, and slots 2 to 7 hold the views listed in sViewsWithIds, which it passes
 * to AbstractListBinding in that class's parameter order. mDirtyFlags is the only state:
 * invalidateAll sets it and schedules a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is nonzero.
 */
package app.moments.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import me.zennerel.common.widget.SwipeRefreshTableView;
import me.zennerel.moments.R;

public class ActivitySelectGroupBinding extends AbstractListBinding {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public final CoordinatorLayout coordinatorLayout;
    public final LinearLayout contentLayout;
    /**
     * Starts at -1, which has every bit set, so a bind stays pending from construction until the
     * first executeBindings.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.tv_complete, 4);
        sViewsWithIds.put(R.id.tv_select_group, 5);
        sViewsWithIds.put(R.id.swipe_table_layout, 6);
        sViewsWithIds.put(R.id.v_empty, 7);
    }

    public ActivitySelectGroupBinding(DataBindingComponent bindingComponent, View root) {
        // The count 8 sizes the bindings array to slots 0 through 7, one past the highest index
        // registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public ActivitySelectGroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order is not the slot order: the swipe table at slot 6 comes first and the
        // toolbar at slot 2 second, so each cast must match the index registered above.
        super(bindingComponent, root, 0, (SwipeRefreshTableView)bindings[6], (Toolbar)bindings[2], (TextView)bindings[3], (TextView)bindings[4], (TextView)bindings[5], (TextView)bindings[7]);
        this.coordinatorLayout = (CoordinatorLayout)bindings[0];
        // Once the field holds the view, the tag used to find it is no longer needed and is
        // cleared.
        this.coordinatorLayout.setTag(null);
        this.contentLayout = (LinearLayout)bindings[1];
        this.contentLayout.setTag(null);
        this.setRootTag(root);
        // Runs last, after the tags are cleared and the root is registered, so the first requested
        // bind sees a complete binding.
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so every variableId is rejected and the method
        // returns false.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
