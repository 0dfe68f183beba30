/*
 * Binds a one-view row layout for SingleTextBinding: the root is the only slot and the id table is
 * empty. The constructor hands the whole slot array to SingleTextBinding, then clears the root's
 * tag, tags the root with this binding and marks it dirty. executeBindings only resets the dirty
 * flags, so the row's text is set by the adapter.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import live.databinding.SingleTextBinding;

/**
 * Binding of layout find_adapter_type: its root is the row's text (SingleTextBinding, as FindTypeAdapter reads it).
 */
public class TypeItemBindingImpl extends SingleTextBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Left empty, so mapBindings records only the root in slot 0.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
  }

  public TypeItemBindingImpl(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds));
  }

  public TypeItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // The slot array goes up as a whole; slot 0 is the root.
    super(bindingComponent, view, bindings);
    ((View) bindings[0]).setTag(null);
    setRootTag(view);
    // Sets bit 1 so hasPendingBindings is true until the first pass.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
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
    // No variable id is accepted, so callers always get false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
