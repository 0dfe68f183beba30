/*
 * Binds a screen made of an included search bar at slot 1 and a content FrameLayout at slot 2
 * inside a root ConstraintLayout. No variables are bound, so executeBindings just clears
 * mDirtyFlags and runs the search bar's pending bindings. Pending checks, invalidation and the
 * lifecycle owner are all forwarded to toolbarSearch, which the base class registered as a
 * contained binding.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import me.zennerel.user.R;

public class ToolbarSearchFrameImplBinding extends ToolbarSearchFrameBinding
{

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;
    public long mDirtyFlags;

    public ToolbarSearchFrameImplBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
    {
        // There are 3 slots: the root at 0, the user_toolbar_search binding at 1 and fl_content at
        // 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings()
    {
        synchronized (this)
        {
            mDirtyFlags = 0L;
        }
        executeBindingsOn(toolbarSearch);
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
        // The search bar having pending work also makes this binding pending.
        if (toolbarSearch.hasPendingBindings())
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
            // Flag 2 is the only bit this class sets, and any nonzero value counts as pending.
            mDirtyFlags = 2L;
        }
        toolbarSearch.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner)
    {
        super.setLifecycleOwner(lifecycleOwner);
        // The search bar follows the same lifecycle owner as this binding.
        toolbarSearch.setLifecycleOwner(lifecycleOwner);
    }

    static
    {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {
            "user_toolbar_search"
        }, new int[] {
            1
        }, new int[] {
            R.layout.user_toolbar_search
        });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_content, 2);
    }

    public ToolbarSearchFrameImplBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object views[])
    {
        // The FrameLayout at slot 2 comes first and the search bar binding at slot 1 second,
        // matching the base constructor's parameters.
        super(bindingComponent, root, 1, (FrameLayout)views[2], (SearchBarBinding)views[1]);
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
