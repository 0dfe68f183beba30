/*
 * Concrete binding for a search bar whose root is an AppBarLayout holding a toolbar, a keyword
 * input and a clear icon. The view constructor maps four slots using the id table, and the array
 * constructor passes slots 1 to 3 to the base constructor, keeps the root and marks everything
 * dirty. With no includes or variables, the only state is mDirtyFlags, which invalidateAll sets
 * and executeBindings clears.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import me.zennerel.user.R;

public class SearchBarBindingImpl extends SearchBarBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots: 1 for the toolbar, 2 for the keyword input, 3 for the clear icon; 0 is the root.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.et_keyword, 2);
        sViewsWithIds.put(R.id.iv_clear_keyword, 3);
    }

    public final AppBarLayout rootLayout;
    public long mDirtyFlags;

    public SearchBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public SearchBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the base constructor: 2 (input), 3 (clear icon), then 1
        // (toolbar).
        super(bindingComponent, root, 0, (EditText) bindings[2], (ImageView) bindings[3], (Toolbar) bindings[1]);
        this.mDirtyFlags = -1L;
        // The root must be an AppBarLayout, or this cast throws.
        this.rootLayout = (AppBarLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
