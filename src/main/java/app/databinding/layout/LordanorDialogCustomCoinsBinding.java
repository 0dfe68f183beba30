/*
 * Binds a custom coins dialog with a title, a close button, an amount input and a submit text, and
 * no variables or expressions. The constructor maps five view slots into the base fields and calls
 * invalidateAll. executeBindings then only clears the dirty flag, which exists to report a pending
 * pass.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.lordanor.R;

public class LordanorDialogCustomCoinsBinding extends CustomCoinsBindingBase {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The title, close button, input and submit text take slots 1 to 4; the root is slot 0.
        viewIdMap.put(R.id.tv_title, 1);
        viewIdMap.put(R.id.iv_close, 2);
        viewIdMap.put(R.id.et_coins, 3);
        viewIdMap.put(R.id.tv_submit, 4);
    }

    public final ConstraintLayout rootLayout;

    public long dirtyFlags = -1L;


    public LordanorDialogCustomCoinsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }

    public LordanorDialogCustomCoinsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The input, slot 3, is passed first and the title, slot 1, last, matching the base
        // constructor's parameter order rather than the slot order.
        super(bindingComponent, root, 0
                , (EditText) bindings[3]
                , (ImageView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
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
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is refused with false; the dialog's views are reached through the base
        // fields.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so every change report returns false.
        return false;
    }
}
