/*
 * Binds a ConstraintLayout-rooted layout holding an image view and four text views, located by id
 * through viewIdMap. The constructor maps six slots, hands the five child views to the base
 * constructor and keeps only the root as a field. invalidateAll, hasPendingBindings and
 * executeBindings cycle a single dirty bit, and no variables are accepted.
 */
package app.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LogoBinding extends LogoBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(me.zennerel.core.R.id.iv_logo, 1);
        viewIdMap.put(me.zennerel.core.R.id.tv_title, 2);
        viewIdMap.put(me.zennerel.core.R.id.tv_tips, 3);
        viewIdMap.put(me.zennerel.core.R.id.tv_enter, 4);
        // Slots 1 to 5 follow this id order, not the base constructor's parameter order, so the
        // constructor picks them out of sequence.
        viewIdMap.put(me.zennerel.core.R.id.tv_ok, 5);
    }

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public LogoBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }
    public LogoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of numeric order so each lands on its matching parameter: 1 is
        // iv_logo, 4 tv_enter, 5 tv_ok, 3 tv_tips and 2 tv_title.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
            // Always false: this layout declares no variables, so every id is reported as unknown.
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
