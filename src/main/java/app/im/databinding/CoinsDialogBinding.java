/*
 * Binds the coins dialog layout, which has no variables and no observed fields. mapBindings fills
 * a four-slot array with the root and three id-mapped views, and CoinsDialogBaseBinding stores
 * them, including the root as rootLayout. A dirty flag records pending work: invalidateAll sets it
 * and requests a rebind, and executeBindings only clears it.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.im.R;

public class CoinsDialogBinding extends CoinsDialogBaseBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, so hasPendingBindings is true even before invalidateAll runs.
     */
    public long mDirtyFlags = -1L;

    // View id -> index in the bindings array
    static {
        viewsWithIds.put(R.id.cl_coins, 1);
        viewsWithIds.put(R.id.tv_free_coins, 2);
        viewsWithIds.put(R.id.iv_close, 3);
    }

    public CoinsDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root takes index 0, and the ids registered above take indexes 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    public CoinsDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 goes to the base's rootLayout, because this class has no root field of its own.
        // The close image from slot 3 comes before the free-coins text from slot 2, matching the
        // base parameter order.
        super(bindingComponent, root, 0, (ConstraintLayout)bindings[1], (ConstraintLayout)bindings[0], (ImageView)bindings[3], (TextView)bindings[2]);
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always returns false, since this layout declares no variables.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
