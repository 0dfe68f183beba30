/*
 * Turns an inflated layout into a binding object: the view tree is scanned once into a seven-slot
 * array, the entries are cast and passed to the base class, and one flag word records whether a
 * rebind is pending. With no variables or observed fields, executeBindings has nothing to push
 * into views and only clears the flags.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.live.R;

public class AirboardTipsBinding2 extends HeaderImagesBindingBase
{

    // includes

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views with ids

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static
    {
        // Slot 0 is taken by the root, so these six ids fill slots 1 through 6, and each number
        // must match the index read in the three-argument constructor.
        sViewsWithIds.put(R.id.ll_public_tips, 1);
        sViewsWithIds.put(R.id.iv_level, 2);
        sViewsWithIds.put(R.id.tv_name_tips, 3);
        sViewsWithIds.put(R.id.iv_airboard_right_star, 4);
        sViewsWithIds.put(R.id.iv_guard, 5);
        sViewsWithIds.put(R.id.iv_airboard_top_star, 6);
    }

    // variables

    public long dirtyFlags = -1L;

    // constructor

    public AirboardTipsBinding2(DataBindingComponent bindingComponent, View root)
    {
        // The array size 7 is the highest slot, 6, plus one; adding an id needs a new slot and a
        // larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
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
            // Any nonzero value makes hasPendingBindings true; the lock is released before
            // requestRebind schedules the bind.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public AirboardTipsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
                , (AppCompatImageView) bindings[4]
                , (AppCompatImageView) bindings[6]
                , (AppCompatImageView) bindings[5]
                , (AppCompatImageView) bindings[2]
                , (LinearLayout) bindings[1]
                , (AppCompatTextView) bindings[3]);

        // frameRoot is a field of the base class; its tag from the layout is cleared before
        // setRootTag attaches this binding to the root.
        frameRoot.setTag(null);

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
