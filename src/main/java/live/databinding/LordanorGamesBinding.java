/*
 * Binds a ConstraintLayout root with an image, a title and a FlowLayout to its base class. The
 * view tree is scanned into a four-slot array, and every entry, the root included, is passed to
 * the base constructor, so rootLayout here is a base field. One synchronized flag word records
 * pending work.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.common.widget.FlowLayout;
import me.zennerel.live.R;

public class LordanorGamesBinding extends FlowTagsBindingBase
{

    // includes

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views with ids

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static
    {
        // The root takes slot 0; the image, title and flow layout fill 1, 2 and 3.
        sViewsWithIds.put(R.id.iv_lordanor, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.flow_games, 3);
    }

    // variables

    public long dirtyFlags = -1L;

    // constructor

    public LordanorGamesBinding(DataBindingComponent bindingComponent, View root)
    {
        // Size 4 is the highest slot, 3, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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
            // Nonzero means a rebind is pending; only executeBindings sets the word back to zero.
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

    public LordanorGamesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0] // rootLayout
                , (FlowLayout) bindings[3] // flowGames
                , (ImageView) bindings[1] // lordanorImage
                , (TextView) bindings[2]); // title

        // rootLayout is a field of the base class and is only read after the super call has
        // finished.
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
