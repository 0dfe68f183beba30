/*
 * Binds the type-content layout, which has no variables. The tree is mapped into the root
 * ConstraintLayout, tv_type and view_content, and the last two are passed to the superclass as
 * textView and contentView. The dirty flag only records and clears an initial full rebind.
 */
package app.moments.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.moments.R;

public class TypeContentBinding extends AbstractTypeContentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_type, 1);
        sViewsWithIds.put(R.id.view_content, 2);
    }

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * -1 keeps every bit dirty until the constructor's invalidateAll sets 0x1.
     */
    public long mDirtyFlags = -1L;

    public TypeContentBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root, 1 is tv_type and 2 is view_content.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public TypeContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positional: slot 1 becomes textView and slot 2 becomes contentView, matching the
        // superclass parameter order.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (android.view.View) bindings[2]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's binding tag before setRootTag stores this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag, a full rebind; executeBindings updates no views and just
            // resets it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected, so this always returns false.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so this never triggers a rebind.
        return false;
    }
}
