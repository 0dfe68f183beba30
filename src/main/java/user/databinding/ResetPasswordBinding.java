/*
 * Binds a reset-password layout with an included toolbar at slot 1 and six id views at slots 2 to
 * 7, and passes those views to PasswordFormBinding. No variables are bound here, so mDirtyFlags
 * only marks a due rebind. executeBindings clears it and then runs the toolbar's own pending
 * bindings. Pending checks, invalidation and the lifecycle owner are all forwarded to the toolbar
 * as well.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import me.zennerel.user.R;

public class ResetPasswordBinding extends PasswordFormBinding
{

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ToolbarTitleBaseBinding toolbar;
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    public ResetPasswordBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
    {
        // The 8-slot array holds the root at 0, the toolbar binding at 1 and the views from
        // sViewsWithIds at 2 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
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
        // A change in the toolbar alone is enough to report pending work.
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
            // Flag 1 is the only bit this class uses, and executeBindings clears it.
            mDirtyFlags = 1L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner)
    {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar gets the same owner so that it runs under the same lifecycle as this
        // binding.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    static
    {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {
            "user_toolbar_layout"
        }, new int[] {
            1
        }, new int[] {
            R.layout.user_toolbar_layout
        });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.cl_password, 3);
        sViewsWithIds.put(R.id.et_password, 4);
        sViewsWithIds.put(R.id.cl_password_confirm, 5);
        sViewsWithIds.put(R.id.et_password_confirm, 6);
        sViewsWithIds.put(R.id.tv_next, 7);
    }

    public ResetPasswordBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object views[])
    {
        // Slots are reordered to match PasswordFormBinding: 3 and 5 are the two containers, 4 and
        // 6 the password EditTexts, 7 is tv_next, and 2 is tv_title, which becomes submitText.
        super(bindingComponent, root, 0, (ConstraintLayout)views[3], (ConstraintLayout)views[5], (EditText)views[4], (EditText)views[6], (TextView)views[7], (TextView)views[2]);
        mDirtyFlags = -1L;
        toolbar = (ToolbarTitleBaseBinding)views[1];
        setContainedBinding(toolbar);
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
