// Binding for the layout notification_message (written for it: the first commit has no copy of this class).
package app.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.callstate.databinding.NotificationMessageBinding;

/**
 * Binds a layout with four id'd views by passing the mapped array straight to
 * NotificationMessageBinding. It keeps no dirty flag and never calls invalidateAll while
 * constructing.
 */
public class AccountItemBinding extends NotificationMessageBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(me.zennerel.core.R.id.iv_cancel, 1);
        sViewsWithIds.put(me.zennerel.core.R.id.iv_hint, 2);
        sViewsWithIds.put(me.zennerel.core.R.id.tv_hint, 3);
        sViewsWithIds.put(me.zennerel.core.R.id.tv_user_name, 4);
    }

    public AccountItemBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at 0 and the four ids at 1 to 4.
        super(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
