/*
 * Binds a layout whose root is itself a TextView, with no variables, includes or id views.
 * mDirtyFlags only records a due rebind, and executeBindings just clears it. So the binding's
 * whole job is to find the TextView and register itself on the root.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public class TextViewItemBinding extends TextViewBinding
{

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public long mDirtyFlags;

    public TextViewItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
    {
        // With sIncludes and sViewsWithIds both null, the single slot 0 holds the root TextView,
        // found without an id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings()
    {
        synchronized (this)
        {
            mDirtyFlags = 0L;
        }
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
        return false;
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Any nonzero value makes hasPendingBindings true until the next executeBindings
            // clears it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public TextViewItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object views[])
    {
        super(bindingComponent, root, 0, (TextView)views[0]);
        mDirtyFlags = -1L;
        // The root TextView is also the bound view, so its binding tag is cleared before
        // setRootTag tags it with this binding.
        text.setTag(null);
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
