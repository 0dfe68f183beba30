/*
 * Binds a search screen with a root ConstraintLayout, an included search bar at slot 1 and nine id
 * views at slots 2 to 10, all passed to SearchBaseBinding. No variables are bound. mDirtyFlags
 * only marks that the search bar still needs its pending work run, which executeBindings does
 * after clearing the flag. Invalidation, pending checks and the lifecycle owner are forwarded to
 * includeToolbar.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.zennerel.user.R;

public class SearchHistoryBinding extends SearchBaseBinding
{

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout2;
    public long mDirtyFlags;

    public SearchHistoryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
    {
        // The 11-slot array holds the root at 0, the search bar binding at 1 and the views from
        // sViewsWithIds at 2 to 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings()
    {
        // The flags are cleared under the lock. d(includeToolbar) then runs outside it, so this
        // monitor is not held while the search bar binding is entered.
        synchronized (this)
        {
            mDirtyFlags = 0L;
        }
        executeBindingsOn(includeToolbar);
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
        // The search bar having pending work also counts as pending for this binding.
        if (includeToolbar.hasPendingBindings())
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
            // Flag 2 is the only bit this class sets, and any nonzero value counts as pending
            // until executeBindings runs.
            mDirtyFlags = 2L;
        }
        includeToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner)
    {
        super.setLifecycleOwner(lifecycleOwner);
        // The search bar binding gets the same lifecycle owner as this one.
        includeToolbar.setLifecycleOwner(lifecycleOwner);
    }

    static
    {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The include of user_toolbar_search inside the root goes to slot 1, which the constructor
        // casts to SearchBarBinding.
        sIncludes.setIncludes(0, new String[] {
            "user_toolbar_search"
        }, new int[] {
            1
        }, new int[] {
            R.layout.user_toolbar_search
        });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_search_tips, 2);
        sViewsWithIds.put(R.id.tv_search_friend, 3);
        sViewsWithIds.put(R.id.tv_search_follow, 4);
        sViewsWithIds.put(R.id.tv_search_fans, 5);
        sViewsWithIds.put(R.id.tv_search_chatroom, 6);
        sViewsWithIds.put(R.id.cl_search_history, 7);
        sViewsWithIds.put(R.id.tv_history, 8);
        sViewsWithIds.put(R.id.ib_delete_history, 9);
        sViewsWithIds.put(R.id.rv_search_history, 10);
    }

    public SearchHistoryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object views[])
    {
        // Arguments are in SearchBaseBinding's order, not slot order: 7, 9, 1, 10, 8, then 6 down
        // to 2 for chatroom, fans, follow, friend and tips. The search bar is already registered
        // as contained by the base constructor.
        super(bindingComponent, root, 1, (ConstraintLayout)views[7], (ImageButton)views[9], (SearchBarBinding)views[1], (RecyclerView)views[10], (TextView)views[8], (TextView)views[6], (TextView)views[5], (TextView)views[4], (TextView)views[3], (TextView)views[2]);
        mDirtyFlags = -1L;
        rootLayout2 = (ConstraintLayout)views[0];
        rootLayout2.setTag(null);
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
