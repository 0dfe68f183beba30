/*
 * Binds a FrameLayout root holding one LoopRecyclerViewPager to the pager base. The view tree is
 * scanned into a two-slot array: the pager goes to the base constructor and the root is kept in
 * rootLayout. A single synchronized flag word records whether a rebind is pending.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.live.R;
import me.zennerel.live.widget.LoopRecyclerViewPager;

public class RanksPagerBinding extends PagerBaseBinding
{

    // includes

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views with ids

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static
    {
        sViewsWithIds.put(R.id.lrvp_ranks, 1);
    }

    // variables

    public long dirtyFlags = -1L;

    // constructor

    public RanksPagerBinding(DataBindingComponent bindingComponent, View root)
    {
        // Size 2 is the pager's slot, 1, plus one.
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
            // Replaces the initial -1 with one nonzero bit; the rebind is requested after the lock
            // is released.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public RanksPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 0
                , (LoopRecyclerViewPager) bindings[1]); // pager

        this.rootLayout = (FrameLayout) bindings[0]; // rootLayout
        // Clears the root's tag from the layout once it is stored in rootLayout.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public final FrameLayout rootLayout;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Every variable id is rejected with false.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
