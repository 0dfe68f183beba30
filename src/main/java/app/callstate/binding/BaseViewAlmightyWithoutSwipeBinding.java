/*
 * Gives callers the swipe-to-refresh container and recycler view of this layout as two fields, and
 * binds no data. The delegating constructor has mapBindings fill a three-slot array, root first,
 * and the second constructor casts slots 1 and 2. The root tag is then cleared, and a rebind is
 * scheduled that only resets the dirty flag.
 */
package app.callstate.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout base_view_almighty_without_swipe: one field a view with an id.
 */
public class BaseViewAlmightyWithoutSwipeBinding extends ViewDataBinding {
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout srlContent;
  public final androidx.recyclerview.widget.RecyclerView rvContent;

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * The -1 value is overwritten by invalidateAll during construction; any non-zero value means a
   * rebind is pending.
   */
  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(me.zennerel.core.R.id.srl_content, 1);
    sViewsWithIds.put(me.zennerel.core.R.id.rv_content, 2);
  }

  public BaseViewAlmightyWithoutSwipeBinding(DataBindingComponent bindingComponent, View view) {
    // mapBindings finds the two ids listed in sViewsWithIds and places the root in slot 0 of the
    // three-slot array.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
  }

  public BaseViewAlmightyWithoutSwipeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0);
    this.srlContent = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1];
    this.rvContent = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    ((View) bindings[0]).setTag(null);
    setRootTag(view);
    // Sets the flag to 1 and requests a rebind, so the first executePendingBindings brings the
    // flag to 0.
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
    // No variables exist in this layout, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
