/*
 * Binds a layout holding a list and a text label, exposing both as fields, with no variables. The
 * constructor maps the tree, casts slots 1 and 2 into the fields, clears the root's tag and marks
 * the binding dirty. invalidateAll requests a rebind, and executeBindings only resets the flags,
 * so the owner fills the list and label directly.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_user_mate_person: one field a view with an id.
 */
public class RecyclerEmptyBinding extends ViewDataBinding {
  public final androidx.recyclerview.widget.RecyclerView recyclerview;
  public final android.widget.TextView tvEmptyLabel;

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
    // The numbers here are the slots the constructor casts, so the two must change together.
    sViewsWithIds.put(me.zennerel.user.R.id.recyclerview, 1);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_empty_label, 2);
  }

  public RecyclerEmptyBinding(DataBindingComponent bindingComponent, View view) {
    // Three slots: the root and the two id-mapped views.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
  }

  public RecyclerEmptyBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0);
    // The casts fail with ClassCastException if the layout's views with these ids are of other
    // types.
    this.recyclerview = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.tvEmptyLabel = (android.widget.TextView) bindings[2];
    ((View) bindings[0]).setTag(null);
    setRootTag(view);
    // Marking everything dirty here makes hasPendingBindings true until bindings first run.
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
    // False tells the base class that no observable change needs a rebind.
    return false;
  }
}
