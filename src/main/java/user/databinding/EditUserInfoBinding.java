/*
 * Binds a form layout whose root holds an included toolbar layout and seven views with ids, and
 * passes those views up to InputFormBinding. The class has no variables of its own, so mDirtyFlags
 * only records that a rebind is due. executeBindings clears the flag and runs the toolbar
 * binding's pending work. hasPendingBindings, invalidateAll and setLifecycleOwner each reach the
 * toolbar too, which keeps the included layout in step with this one.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import me.zennerel.user.R;

public class EditUserInfoBinding extends InputFormBinding
{

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;
    public final ToolbarTitleBaseBinding toolbar;
    public long mDirtyFlags;

    public EditUserInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
    {
        // mapBindings fills a 9-slot array: slot 0 is the root, slot 1 is the toolbar binding from
        // sIncludes, and slots 2 to 8 are the id views from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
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
        // A rebind is also pending when only the included toolbar has changed.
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
            // This class sets only flag 1, and any nonzero value stays pending until
            // executeBindings clears it.
            mDirtyFlags = 1L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner)
    {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    static
    {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {
            "user_toolbar_layout"
        }, new int[] {
            1
        }, new int[] {
            R.layout.user_toolbar_layout
        });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.cl_name, 3);
        sViewsWithIds.put(R.id.et_name, 4);
        sViewsWithIds.put(R.id.cl_id, 5);
        sViewsWithIds.put(R.id.et_id, 6);
        sViewsWithIds.put(R.id.tv_info, 7);
        sViewsWithIds.put(R.id.tv_next, 8);
    }

    public EditUserInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object views[])
    {
        // Slots are passed in the order InputFormBinding's constructor takes them, not in slot
        // order: 5 (cl_id), 3 (cl_name), 6 (et_id), 4 (et_name), then 7, 8 and 2.
        super(bindingComponent, root, 0, (ConstraintLayout)views[5], (ConstraintLayout)views[3], (EditText)views[6], (EditText)views[4], (TextView)views[7], (TextView)views[8], (TextView)views[2]);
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
