/*
 * Binds a layout made of a time text and a hint text, with no variables and no observed fields.
 * mapBindings fills a three-slot array with the root and the two id-mapped views. The second
 * constructor casts those views into BaseTwoTextBinding and keeps the root LinearLayout. A single
 * dirty flag is the only state: invalidateAll sets it and requests a rebind, and executeBindings
 * clears it without touching any view.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.im.R;

public class ChatTimeHintBinding extends BaseTwoTextBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;

    // View id -> index in the bindings array
    static {
        viewsWithIds.put(R.id.tv_time, 1);
        viewsWithIds.put(R.id.tv_hint, 2);
    }

    public ChatTimeHintBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: index 0 holds the root, and the two ids registered above fill indexes 1 and
        // 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    public ChatTimeHintBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The hint view from slot 2 is passed before the time view from slot 1, following the base
        // constructor's parameter order rather than the id order.
        super(bindingComponent, root, 0, (TextView)bindings[2], (TextView)bindings[1]);
        this.rootLayout = (LinearLayout)bindings[0];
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
        // Always returns false, so no variable id is accepted by this binding.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
