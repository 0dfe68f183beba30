/*
 * Binds the integrity tip layout, a root container with a content view, an inner tip container, a
 * tip text and a close icon, and has no bound variables. Its constructor passes the mapBindings
 * array to IntegrityTipBindingBase, which stores the views. The class itself keeps only
 * mDirtyFlags, set by invalidateAll, cleared by executeBindings and read by hasPendingBindings.
 */
package app.moments.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import me.zennerel.core.components.almightyview.AlmightyView;
import me.zennerel.moments.R;

public class IntegrityTipBinding extends IntegrityTipBindingBase {
    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slots are: content view 1, tip container 2, tip text 3, close icon 4. The root at
        // slot 0 is located by its tag.
        sViewsWithIds.put(R.id.av_content, 1);
        sViewsWithIds.put(R.id.cl_tip, 2);
        sViewsWithIds.put(R.id.tv_tip, 3);
        sViewsWithIds.put(R.id.iv_integrity_close, 4);
    }

    public IntegrityTipBinding(DataBindingComponent bindingComponent, View root) {
        // The count 5 covers slots 0 through 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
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

    public IntegrityTipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor assigns rootLayout from slot 0, so its tag can only be cleared
        // after super returns. The views are passed as slots 1, 0, 2, 4, 3 to follow the base
        // parameter order.
        super(bindingComponent, root, 0, (AlmightyView)bindings[1], (ConstraintLayout)bindings[0], (ConstraintLayout)bindings[2], (ImageView)bindings[4], (TextView)bindings[3]);
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every variableId gives false.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound here, so no field change ever marks this binding dirty.
        return false;
    }
}
