/*
 * Binds a search result row that shows two result entries plus a type label, a "more" link and a
 * divider, with no variables. The constructor maps thirteen slots, passes slots 2 to 12 to
 * UserInfoBaseBinding and keeps slot 1 as rootLayout here. It then clears the root's tag and marks
 * the binding dirty. executeBindings only resets the flags, so every view is filled by the code
 * that owns the row.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout user_item_search_relation: one field a view with an id.
 */
public class SearchResultBindingImpl extends UserInfoBaseBinding {
  /**
   * Kept in this class rather than the base, so only code that holds this type can reach it.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
    // The slot numbers must stay in step with the argument order in the three-argument
    // constructor.
    sViewsWithIds.put(me.zennerel.user.R.id.root_layout, 1);
    sViewsWithIds.put(me.zennerel.user.R.id.cl_search_result1, 2);
    sViewsWithIds.put(me.zennerel.user.R.id.cl_search_result2, 3);
    sViewsWithIds.put(me.zennerel.user.R.id.iv_result1_avatar, 4);
    sViewsWithIds.put(me.zennerel.user.R.id.iv_result2_avatar, 5);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_result1_id, 6);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_result1_name, 7);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_result2_id, 8);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_result2_name, 9);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_search_result_more, 10);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_search_type, 11);
    sViewsWithIds.put(me.zennerel.user.R.id.v_divider, 12);
  }

  public SearchResultBindingImpl(DataBindingComponent bindingComponent, View view) {
    // 13 slots: the root at 0 plus the twelve id-mapped views.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds));
  }

  public SearchResultBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // Slots go in table order: the two result containers, the two avatars, id and name of each
    // result, the "more" text, the type text and the divider.
    super(bindingComponent, view, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[2], (androidx.constraintlayout.widget.ConstraintLayout) bindings[3], (androidx.appcompat.widget.AppCompatImageView) bindings[4], (androidx.appcompat.widget.AppCompatImageView) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[11], (View) bindings[12]);
    // Set after super returns, because a final field in this class can't be passed up to the base
    // constructor.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    ((View) bindings[0]).setTag(null);
    setRootTag(view);
    // Sets bit 1, so hasPendingBindings stays true until the first executeBindings.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No views are bound, so the only work is clearing the pending flag.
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
