/*
 * Exposes the swipe-to-refresh container and recycler view of the paging list layout as the fields
 * srl and rv, and binds no data. The public constructor has mapBindings fill a three-slot array
 * from the id table. The second constructor casts slots 1 and 2 and clears the root tag. Its final
 * invalidateAll schedules a rebind that only clears the dirty flag.
 */
package app.callstate.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout layout_paging_recyclerview: one field a view with an id.
 */
public class LayoutPagingRecyclerviewBinding extends ViewDataBinding {
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout srl;
  public final androidx.recyclerview.widget.RecyclerView rv;

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * The -1 value only lasts until the constructor's invalidateAll stores 1; a non-zero value means
   * hasPendingBindings is true.
   */
  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(me.zennerel.core.R.id.srl, 1);
    sViewsWithIds.put(me.zennerel.core.R.id.rv, 2);
  }

  public LayoutPagingRecyclerviewBinding(DataBindingComponent bindingComponent, View view) {
    // Three slots: slot 0 for the root and slots 1 and 2 for the ids srl and rv.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
  }

  public LayoutPagingRecyclerviewBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0);
    this.srl = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1];
    this.rv = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    ((View) bindings[0]).setTag(null);
    setRootTag(view);
    // Marks the binding dirty and requests a rebind.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No expressions exist, so the rebind just zeroes the flag.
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
    // With no variables declared, any id is rejected with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
