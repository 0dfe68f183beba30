/*
 * Binds a layout whose root is a SwipeRefreshLayout, with a loading ConstraintLayout, progress
 * bar, text view and recycler view found by id. The constructor maps five slots and passes all of
 * them, root included, to the base class, then clears the root's plain tag through the inherited
 * refreshLayout field and attaches itself. It has no variables, so the dirty flag is its only
 * state.
 */
package app.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class RefreshBinding extends RefreshBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(me.zennerel.core.R.id.cl_loading, 1);
        viewIdMap.put(me.zennerel.core.R.id.pb_loading, 2);
        viewIdMap.put(me.zennerel.core.R.id.tv_loading, 3);
        // Slots 1 to 4 are mapped here; slot 0 is the SwipeRefreshLayout root, giving the five
        // slots requested.
        viewIdMap.put(me.zennerel.core.R.id.rv_main, 4);
    }

    public RefreshBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }
    public RefreshBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 (tv_loading) is passed as tv_text and so becomes titleView; slot 1 (cl_loading)
        // becomes the base rootLayout field, not the root view.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.refreshLayout.setTag(null);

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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
            return variableSet;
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
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
