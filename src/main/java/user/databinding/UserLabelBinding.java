/*
 * Gives typed access to the one label TextView of an inflated item and tracks pending rebinds
 * through mDirtyFlags, binding no variables. The two-argument constructor maps the tree into two
 * slots, the root at 0 and tv_label at 1, and hands them to the three-argument constructor. That
 * constructor stores the label and registers this binding on the root. mDirtyFlags starts at -1,
 * invalidateAll sets it to 1 and executeBindings clears it to 0, all under the instance lock.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_user_mate_label_person_label: one field a view with an id.
 */
public class UserLabelBinding extends ViewDataBinding {
  public final android.widget.TextView tvLabel;

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(me.zennerel.user.R.id.tv_label, 1);
  }

  public UserLabelBinding(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
  }

  public UserLabelBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0);
    this.tvLabel = (android.widget.TextView) bindings[1];
    ((View) bindings[0]).setTag(null);
    setRootTag(view);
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
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
