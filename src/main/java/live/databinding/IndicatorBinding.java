/*
 * Binds a LinearLayout root with one image by scanning it into a two-slot array, passing the image
 * to the base constructor and keeping the root in rootLayout. One synchronized flag word tracks
 * pending work; with no variables or observed fields, executeBindings only clears it.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.live.R;

public class IndicatorBinding extends IndicatorBaseBinding
{

    // includes

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views with ids

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static
    {
        sViewsWithIds.put(R.id.iv_indicator, 1);
    }

    // variables

    public long dirtyFlags = -1L;

    // constructor

    public IndicatorBinding(DataBindingComponent bindingComponent, View root)
    {
        // Slot 0 holds the root and slot 1 the image from the id table, hence size 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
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
            // Overwrites the initial -1 with a single nonzero bit; hasPendingBindings only tests
            // for nonzero.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public IndicatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]); // indicatorIcon

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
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
        // Returns false for every change, so no observed field ever marks this binding dirty.
        return false;
    }
}
