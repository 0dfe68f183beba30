/*
 * Binds a ConstraintLayout root with a main image, a mask view, a status icon, a status text and a
 * name text to its base class. The view tree is scanned into a six-slot array and the typed
 * entries are handed over positionally, with the root kept in rootLayout. One flag word, guarded
 * by the instance lock, is the only binding state.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.live.R;

public class LiveStatusBinding extends ProfileHeaderBindingBase
{

    // includes

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views with ids

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static
    {
        // Slots 1 to 5 follow the listing order; the constructor reads them in a different order,
        // name at 5 before status text at 4.
        sViewsWithIds.put(R.id.iv_main, 1);
        sViewsWithIds.put(R.id.view_mask, 2);
        sViewsWithIds.put(R.id.iv_status, 3);
        sViewsWithIds.put(R.id.tv_status, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
    }

    // variables

    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1L;

    // constructor

    public LiveStatusBinding(DataBindingComponent bindingComponent, View root)
    {
        // Size 6 is the highest slot, 5, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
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
            // Set under the lock so it cannot interleave with executeBindings clearing the same
            // word.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public LiveStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[1] // ivMainBg
                , (AppCompatImageView) bindings[3] // ivStatus
                , (AppCompatTextView) bindings[5] // tvName
                , (AppCompatTextView) bindings[4] // tvStatus
                , (View) bindings[2]); // viewMask

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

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
        // No observed field is tracked, so every change report is ignored.
        return false;
    }
}
