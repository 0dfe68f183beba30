/*
 * Binds a ConstraintLayout root holding one RecyclerView to the recycler base binding. The view
 * tree is scanned into a two-slot array, slot 0 the root and slot 1 the list, and the cast entries
 * go to the base constructor and the rootLayout field.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.zennerel.live.R;

public class FriendsListBinding extends RecyclerBaseBinding
{

    // includes

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views with ids

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static
    {
        sViewsWithIds.put(R.id.rcv_friends, 1);
    }

    // variables

    public long dirtyFlags = -1L;

    // constructor

    public FriendsListBinding(DataBindingComponent bindingComponent, View root)
    {
        // Size 2 is the list's slot, 1, plus one.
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
            // True from construction until the first executeBindings, because the constructor's
            // invalidateAll leaves 0x1 set.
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

    public FriendsListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]); // recyclerView

        this.rootLayout = (ConstraintLayout) bindings[0]; // rootLayout
        // Clears the tag the layout gave the root once it has been found and stored.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public final ConstraintLayout rootLayout;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted: the method returns false for every id, so a caller's value
        // is dropped.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
