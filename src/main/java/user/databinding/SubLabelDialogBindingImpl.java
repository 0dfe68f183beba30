/*
 * Maps the custom-label dialog's layout into SubLabelDialogBinding's four view fields and binds no
 * variables. The constructor sizes the slot array from the id table and casts slots 1 to 4 in
 * table order. It then clears the root's tag, tags the root with this binding and marks it dirty.
 * invalidateAll requests a rebind, which only clears the flags.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SubLabelDialogBindingImpl extends SubLabelDialogBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
    // The slot numbers are the indexes the constructor casts, so they must change together.
    sViewsWithIds.put(me.zennerel.user.R.id.dialog_title, 1);
    sViewsWithIds.put(me.zennerel.user.R.id.iv_add, 2);
    sViewsWithIds.put(me.zennerel.user.R.id.iv_cancel, 3);
    sViewsWithIds.put(me.zennerel.user.R.id.rv_sub_label, 4);
  }

  public SubLabelDialogBindingImpl(DataBindingComponent bindingComponent, View view) {
    // Five slots: the root plus four views with ids.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
  }

  public SubLabelDialogBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // The casts throw ClassCastException if the layout holds views of other types under these ids.
    super(bindingComponent, view, 0, (android.widget.TextView) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[3], (androidx.recyclerview.widget.RecyclerView) bindings[4]);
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
      // True from construction until the first executeBindings clears the flags.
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
