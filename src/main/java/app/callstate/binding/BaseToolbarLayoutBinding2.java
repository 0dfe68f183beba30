/*
 * A concrete binding for the shared toolbar layout. It maps the inflated tree into three slots and
 * passes the toolbar and title views to BaseToolbarLayoutBinding's constructor. The layout has no
 * variables, so invalidateAll sets the dirty flag and executeBindings clears it, with nothing
 * evaluated in between.
 */
package app.callstate.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.R;

/**
 * Binding of base_toolbar_layout. Slot 0 is the root, slot 1 the toolbar and slot 2 its title.
 */
public class BaseToolbarLayoutBinding2 extends BaseToolbarLayoutBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_title, 2);
    }

    public long mDirtyFlags = -1L;

    public BaseToolbarLayoutBinding2(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus the two ids in sViewsWithIds, which mapBindings fills from
        // the view tree.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BaseToolbarLayoutBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are cast before the superclass constructor runs, so a tree whose toolbar or
        // title has another type fails here with ClassCastException.
        super(bindingComponent, root, 0, (Toolbar) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind; hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false reports that no variable with this id exists.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
