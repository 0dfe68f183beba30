/*
 * Binds a search result layout with a root ConstraintLayout, an included toolbar at slot 1, a
 * result list at slot 2 and an empty-state text at slot 3, all passed to ToolbarRecyclerBinding.
 * No variables are bound. executeBindings clears the flag and runs the toolbar's pending bindings.
 * Invalidation, pending checks and the lifecycle owner are forwarded to the toolbar that the base
 * class holds.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.zennerel.user.R;

public class SearchResultBinding extends ToolbarRecyclerBinding
{

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;
    public long mDirtyFlags;

    public SearchResultBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
    {
        // There are 4 slots: the root at 0, the toolbar binding at 1, rv_search_result at 2 and
        // tv_empty at 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings()
    {
        synchronized (this)
        {
            mDirtyFlags = 0L;
        }
        executeBindingsOn(toolbar);
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0L)
            {
                return true;
            }
        }
        // Pending work in the toolbar alone still makes this binding pending.
        if (toolbar.hasPendingBindings())
        {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Flag 2 is the only bit this class sets, and executeBindings resets it to 0.
            mDirtyFlags = 2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner)
    {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar follows the same lifecycle owner as this binding.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    static
    {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {
            "user_toolbar_layout"
        }, new int[] {
            1
        }, new int[] {
            R.layout.user_toolbar_layout
        });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_search_result, 2);
        sViewsWithIds.put(R.id.tv_empty, 3);
    }

    public SearchResultBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object views[])
    {
        // The toolbar, list and empty text are passed in slot order 1, 2, 3, and
        // ToolbarRecyclerBinding registers the toolbar as a contained binding.
        super(bindingComponent, root, 1, (ToolbarTitleBaseBinding) views[1], (RecyclerView) views[2], (TextView) views[3]);
        mDirtyFlags = -1L;
        rootLayout = (ConstraintLayout)views[0];
        rootLayout.setTag(null);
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
        return false;
    }
}
