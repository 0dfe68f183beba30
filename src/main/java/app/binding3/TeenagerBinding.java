/*
 * Binds a ConstraintLayout-rooted layout that includes base_toolbar_layout and holds an image view
 * and four text views found by id. Construction maps seven slots, hands the toolbar binding and
 * the five children to the base class with a local field count of 1, stores the root and
 * invalidates both itself and the toolbar. The toolbar is driven in step: invalidation, pending
 * checks, lifecycle owner and executeBindings each forward to it.
 */
package app.binding3;

import app.callstate.binding.BaseToolbarLayoutBinding;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class TeenagerBinding extends ToolbarTextBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdMap;
    static {
        // Seven slots: the root at 0, the included toolbar's binding at 1 via setIncludes on the
        // root, and the mapped ids at 2 to 6.
        includedLayouts = new ViewDataBinding.IncludedLayouts(7);
        includedLayouts.setIncludes(0,
            new String[] {"base_toolbar_layout"},
            new int[] {1},
            new int[] {me.zennerel.core.R.layout.base_toolbar_layout});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(me.zennerel.core.R.id.iv_logo, 2);
        viewIdMap.put(me.zennerel.core.R.id.tv_title, 3);
        viewIdMap.put(me.zennerel.core.R.id.tv_tips1, 4);
        viewIdMap.put(me.zennerel.core.R.id.tv_tips2, 5);
        viewIdMap.put(me.zennerel.core.R.id.tv_open_teenager_mode, 6);
    }

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public TeenagerBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }
    public TeenagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the base constructor in the order 1, 2, 6, 4, 5, 3, so the toolbar comes
        // first and tv_title last.
        super(bindingComponent, root, 1
            , (BaseToolbarLayoutBinding) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2, then invalidates the toolbar so its views are rebound along with
                // this binding.
                dirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are zero here, so only the toolbar can still have pending work.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Executes the toolbar's bindings in the same pass, after this binding's own flags are
        // reset.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
