/*
 * Binds a layout with no variables and an empty id table, so only the root is mapped. Construction
 * maps the tree, clears the root's tag, tags the root with this binding and marks it dirty.
 * invalidateAll requests a rebind, and executeBindings only resets the dirty flags that
 * hasPendingBindings reports.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout user_item_footer_search_friend: one field a view with an id.
 */
public class MoreUserBinding extends ViewDataBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Nothing is ever put into this table, so mapBindings finds no view by id.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
  }

  public MoreUserBinding(DataBindingComponent bindingComponent, View view) {
    // A single slot is enough: slot 0 holds the root.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds));
  }

  public MoreUserBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0);
    ((View) bindings[0]).setTag(null);
    setRootTag(view);
    // Setting bit 1 here makes hasPendingBindings true until the first executeBindings.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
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
    // False means the variable id is not handled here.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
