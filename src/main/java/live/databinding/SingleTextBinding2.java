/*
 * Binds a layout whose root is itself a TextView: with no id table and no includes, the scan fills
 * a one-slot array holding only the root, which is passed to the text-only base. A single
 * synchronized flag word records pending work.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleTextBinding2 extends TextOnlyBindingBase
{

    // includes

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views with ids

    public static final SparseIntArray sViewsWithIds = null;

    // variables

    public long dirtyFlags = -1L;

    // constructor

    public SingleTextBinding2(DataBindingComponent bindingComponent, View root)
    {
        // Both tables are null, so mapBindings records just the root at slot 0; size 1 leaves room
        // for nothing else.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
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
            // Leaves one bit set so hasPendingBindings reports true until executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public SingleTextBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 0
                , (TextView) bindings[0]);

        // textView is a field of the base class; its tag is cleared before setRootTag attaches
        // this binding to the root.
        textView.setTag(null);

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
