/*
 * Concrete binding for the photos screen: a ConstraintLayout root, an included toolbar and the
 * photos recycler. The view constructor maps three slots with the static tables, and the array
 * constructor stores them and registers the toolbar as a contained binding. Dirty-state and
 * lifecycle calls update this binding's own mDirtyFlags or base state first and then the toolbar,
 * and executeBindings only clears the flags and runs the toolbar's pending bindings.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import me.zennerel.user.R;
import me.zennerel.user.userinfo.widget.SquareRecyclerView;

public class PhotosBindingImpl extends PhotosBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: 0 for the root, 1 for the toolbar include, 2 for recycler_photos.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The toolbar is included directly under the root (slot 0), and its binding is stored in
        // slot 1.
        sIncludes.setIncludes(0, new String[]{"user_toolbar_layout"}, new int[]{1}, new int[]{R.layout.user_toolbar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_photos, 2);
    }

    public final ConstraintLayout rootLayout;
    public final ToolbarTitleBaseBinding toolbarLayout;
    public long mDirtyFlags;

    public PhotosBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public PhotosBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is cast to SquareRecyclerView; the view with id recycler_photos must be of that
        // type, or the cast throws.
        super(bindingComponent, root, 0, (SquareRecyclerView) bindings[2]);
        this.mDirtyFlags = -1L;
        this.toolbarLayout = (ToolbarTitleBaseBinding) bindings[1];
        // As a contained binding, the toolbar sends its rebind requests through this binding.
        setContainedBinding(this.toolbarLayout);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // The toolbar is invalidated too, so a full invalidation reaches the included layout.
        this.toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work while the toolbar has any.
        if (this.toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is passed to the toolbar as well, so both bindings follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.toolbarLayout);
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
