/*
 * Resolves the network error layout into its three views and tracks one dirty flag. The root
 * linear layout sits in slot 0 and is itself stored as llNetworkErrorRoot, so no separate root
 * field is kept. Binding work is limited to clearing the flag, because no variables, includes or
 * observed fields exist.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.live.R;

public class NetworkErrorBindingImpl extends NetworkErrorBinding {
    public NetworkErrorBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root plus the two ids in viewIdLookup.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includeBindings, viewIdLookup));
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    public static final ViewDataBinding.IncludedLayouts includeBindings = null;
    public static final SparseIntArray viewIdLookup;
    // Binding indexes of the views with ids
    static {
        viewIdLookup = new SparseIntArray();
        // The label is slot 1 and the action is slot 2, while the base constructor takes the
        // action before the label, so the casts below cross over.
        viewIdLookup.put(R.id.tv_network_label, 1);
        viewIdLookup.put(R.id.tv_network_action, 2);
    }

    public NetworkErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // The root is reached through llNetworkErrorRoot, which holds slot 0. Clearing its tag and
        // calling setRootTag ties the view to this binding.
        this.llNetworkErrorRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with every bit set; invalidateAll in the constructor replaces it with 1.
     */
    public long dirtyFlags = -1;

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
