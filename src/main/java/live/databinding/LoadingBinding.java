/*
 * Binds a LinearLayout root with a progress bar and a describing text by scanning it into a
 * three-slot array and passing the typed views to the base. The root is kept in rootLayout, and a
 * single synchronized flag word records whether a rebind is pending.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.live.R;

public class LoadingBinding extends LoadingBaseBinding
{

    // includes

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views with ids

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static
    {
        // Slot 0 is the root, so the progress bar and text take slots 1 and 2.
        sViewsWithIds.put(R.id.progress_loading, 1);
        sViewsWithIds.put(R.id.tv_describe, 2);
    }
    // variables

    public long dirtyFlags = -1L;

    // constructor

    public LoadingBinding(DataBindingComponent bindingComponent, View root)
    {
        // Size 3 is the highest slot, 2, plus one.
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
            // True after construction until executeBindings runs, since the constructor ends in
            // invalidateAll.
            return dirtyFlags != 0L;
        }
    }

    // mark everything dirty and request a rebind

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public LoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 0
                , (ProgressBar) bindings[1]
                , (TextView) bindings[2]);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Last step of construction: the flags become 0x1 and a bind is requested.
        invalidateAll();
    }

    public final LinearLayout rootLayout;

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
