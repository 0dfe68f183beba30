/*
 * Scans the network error layout into a three-slot array and hands it to the network base: the
 * root LinearLayout becomes networkContainer, and the label and action texts come from slots 1 and
 * 2. A single synchronized flag word records pending work; there are no variables or observed
 * fields, so executeBindings only clears it.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.live.R;

/**
 * Bind to live_layout_network_error.xml.
 */
public class NetworkStateBinding extends NetworkBaseBinding
{

    // includes

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views with ids

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static
    {
        sViewsWithIds.put(R.id.tv_network_label, 1);
        sViewsWithIds.put(R.id.tv_network_action, 2);
    }

    // variables

    public long dirtyFlags = -1L;

    // constructor

    public NetworkStateBinding(DataBindingComponent bindingComponent, View root)
    {
        // Size 3 is the action text's slot, 2, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    // clear dirty flags

    @Override
    public void executeBindings()
    {
        synchronized (this)
        {
            dirtyFlags = 0L;
        }
    }

    // test dirty flags

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            return dirtyFlags != 0L;
        }
    }

    // mark everything dirty and request a rebind

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Nonzero makes hasPendingBindings true until the next executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public NetworkStateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0] // rootLayout
                , (TextView) bindings[1] // networkLabel
                , (TextView) bindings[2]); // networkAction

        // networkContainer is the root view here, so this clears the root's tag from the layout
        // before setRootTag attaches the binding to it.
        networkContainer.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no field change ever marks this binding dirty.
        return false;
    }
}
