/*
 * Keeps typed references to a label list and three fixed label text views from one inflated item,
 * without variables or observed fields. mapBindings fills a five-slot array, with the root at 0
 * and the four ids at 1 to 4 as set in the static table. Construction ends with invalidateAll, so
 * hasPendingBindings reports true until the first executeBindings clears mDirtyFlags to 0.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_user_mate_label: one field a view with an id.
 */
public class UserLabelsBinding extends ViewDataBinding {
  public final androidx.recyclerview.widget.RecyclerView rvLabels;
  public final androidx.appcompat.widget.AppCompatTextView tvLabel1;
  public final androidx.appcompat.widget.AppCompatTextView tvLabel2;
  public final androidx.appcompat.widget.AppCompatTextView tvLabel3;

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(me.zennerel.user.R.id.rv_labels, 1);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_label1, 2);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_label2, 3);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_label3, 4);
  }

  public UserLabelsBinding(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
  }

  public UserLabelsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0);
    this.rvLabels = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.tvLabel1 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
    this.tvLabel2 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.tvLabel3 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
    ((View) bindings[0]).setTag(null);
    // Slot 0 is the root view. With its layout tag cleared just above, this call stores the
    // binding on the root, which is how DataBindingUtil.getBinding later finds the binding from
    // the view.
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

  /**
   * No variable id is accepted, so every call returns false and nothing is marked dirty.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
