/*
 * Fills PanelBinding with six views of one inflated layout: two containers, two delete buttons and
 * two lists, the first of each pair named live and the second local. mapBindings places them in
 * slots 1 to 6 after the root at 0. The constructor casts them in that order, and the dirty flag
 * only records a pending rebind.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout user_fragment_search_friend_history: one field a view with an id.
 */
public class LiveHistoryBinding extends PanelBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(me.zennerel.user.R.id.cl_live, 1);
    sViewsWithIds.put(me.zennerel.user.R.id.cl_local, 2);
    sViewsWithIds.put(me.zennerel.user.R.id.ib_delete, 3);
    sViewsWithIds.put(me.zennerel.user.R.id.ib_local_delete, 4);
    sViewsWithIds.put(me.zennerel.user.R.id.rv_live, 5);
    sViewsWithIds.put(me.zennerel.user.R.id.rv_local, 6);
  }

  public LiveHistoryBinding(DataBindingComponent bindingComponent, View view) {
    // Seven slots: the root plus the six ids above.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
  }

  public LiveHistoryBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // The casts follow slot order: PanelBinding receives the containers, then the buttons, then
    // the lists, each pair live before local.
    super(bindingComponent, view, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[2],
        (android.widget.ImageButton) bindings[3], (android.widget.ImageButton) bindings[4], (androidx.recyclerview.widget.RecyclerView) bindings[5],
        (androidx.recyclerview.widget.RecyclerView) bindings[6]);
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
    // Any variable id is refused; nothing is bound from data.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
