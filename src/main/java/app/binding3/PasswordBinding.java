/*
 * Binds a password layout with a ConstraintLayout root, an included toolbar layout and ten
 * id-mapped children. Construction maps twelve slots, passes the children and the toolbar binding
 * to the base class, attaches itself to the root and invalidates both itself and the toolbar. The
 * toolbar is kept in step: invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each forward to it after handling this binding's own flag.
 */
package app.binding3;

import app.callstate.binding.BaseToolbarLayoutBinding;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class PasswordBinding extends PasswordBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdMap;
    static {
        // Twelve slots in all; setIncludes on the root at index 0 declares that
        // base_toolbar_layout is included there and that its binding goes to slot 1.
        includedLayouts = new ViewDataBinding.IncludedLayouts(12);
        includedLayouts.setIncludes(0,
            new String[] {"base_toolbar_layout"},
            new int[] {1},
            new int[] {me.zennerel.core.R.layout.base_toolbar_layout});
        viewIdMap = new SparseIntArray();
        // Mapped ids fill slots 2 to 11, after the root and the toolbar.
        viewIdMap.put(me.zennerel.core.R.id.tv_title, 2);
        viewIdMap.put(me.zennerel.core.R.id.tv_message, 3);
        viewIdMap.put(me.zennerel.core.R.id.et_password1, 4);
        viewIdMap.put(me.zennerel.core.R.id.et_password2, 5);
        viewIdMap.put(me.zennerel.core.R.id.et_password3, 6);
        viewIdMap.put(me.zennerel.core.R.id.et_password4, 7);
        viewIdMap.put(me.zennerel.core.R.id.et_password, 8);
        viewIdMap.put(me.zennerel.core.R.id.tv_next, 9);
        viewIdMap.put(me.zennerel.core.R.id.tv_reset, 10);
        viewIdMap.put(me.zennerel.core.R.id.tv_enter_reset, 11);
    }

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PasswordBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
    }
    public PasswordBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 is passed here, unlike the zero used where nothing is included;
        // slot 8, et_password, becomes passwordView, ahead of slots 4 to 7.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (BaseToolbarLayoutBinding) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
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
                // Sets 0x2 rather than 0x1, then invalidates the toolbar too, so both report
                // pending work until the next executeBindings.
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
        // This binding's own flags are clear, so pending work can only come from the included
        // toolbar.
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
        // The toolbar gets the same owner, so both bindings follow one lifecycle.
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
        // executeBindingsOn runs the contained toolbar's bindings in the same pass, after this
        // binding's flags are reset.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
