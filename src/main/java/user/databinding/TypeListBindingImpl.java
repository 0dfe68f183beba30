/*
 * Binds a screen made of a toolbar, its title and a list, with no variables. The constructor maps
 * four slots and passes the list (slot 3) to RecyclerBinding. It keeps the toolbar and title
 * (slots 1 and 2) as fields here, then clears the root's tag and marks the binding dirty.
 * invalidateAll requests a rebind, and executeBindings only resets the flags, so all three views
 * are filled by the owner.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout find_activity_type: one field a view with an id (its list is RecyclerBinding's).
 */
public class TypeListBindingImpl extends RecyclerBinding {
  public final androidx.appcompat.widget.Toolbar toolbar;
  public final android.widget.TextView toolbarTitle;

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
    // The slot numbers must match the indexes read in the three-argument constructor.
    sViewsWithIds.put(me.zennerel.user.R.id.toolbar, 1);
    sViewsWithIds.put(me.zennerel.user.R.id.toolbar_title, 2);
    sViewsWithIds.put(me.zennerel.user.R.id.recycler_view, 3);
  }

  public TypeListBindingImpl(DataBindingComponent bindingComponent, View view) {
    // Four slots: the root plus the three id-mapped views.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
  }

  public TypeListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // The list goes up to RecyclerBinding, so its field lives in the base rather than here.
    super(bindingComponent, view, 0, (androidx.recyclerview.widget.RecyclerView) bindings[3]);
    // The casts throw ClassCastException if the views under these ids are of other types.
    this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[1];
    this.toolbarTitle = (android.widget.TextView) bindings[2];
    ((View) bindings[0]).setTag(null);
    setRootTag(view);
    // Leaves bit 1 pending, so hasPendingBindings is true until bindings first run.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With no bound values, the pass just clears the pending flag.
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
