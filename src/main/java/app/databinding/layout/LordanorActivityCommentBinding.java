/*
 * Binds the comment screen layout, which has no variables of its own and includes a toolbar
 * layout. Its own dirty bits only mark that a pass is due. Each executeBindings clears them and
 * then runs the toolbar binding's pending work. Pending-state checks, invalidation and the
 * lifecycle owner are all passed on to that toolbar binding.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.flexbox.FlexboxLayout;

import app.callstate.binding.BaseToolbarLayoutBinding;
import me.zennerel.lordanor.R;

public class LordanorActivityCommentBinding extends CommentActivityBindingBase {
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(5);
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        // Declares that the root, slot 0, includes base_toolbar_layout, and that the included
        // binding is placed in slot 1 of the five-slot array.
        includes.setIncludes(0
                , new String[]{"base_toolbar_layout"}
                , new int[]{1}
                , new int[]{me.zennerel.core.R.layout.base_toolbar_layout});
        viewIdMap.put(R.id.fl_tag, 2);
        viewIdMap.put(R.id.srl_content, 3);
        viewIdMap.put(R.id.rv_content, 4);
    }

    public final ConstraintLayout rootLayout;

    public LordanorActivityCommentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }

    public LordanorActivityCommentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 holds the list and slot 3 holds the refresh layout, per viewIdMap, so they are
        // passed in crossed order to match the base constructor's parameter order.
        super(bindingComponent, root, 1
                , (BaseToolbarLayoutBinding) bindings[1]
                , (FlexboxLayout) bindings[2]
                , (RecyclerView) bindings[4]
                , (SwipeRefreshLayout) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Executes the pending bindings of this {@link ViewDataBinding}.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(toolbarBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar binding also counts, so a change there alone still makes
        // this binding report that it needs a pass.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // The toolbar binding is invalidated too, so a full rebind of this screen also fully
        // rebinds the included layout.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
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
