/*
 * Binds a list item made of a date header (a row with a date and a year-month text) over a nested
 * list, with no variables. The constructor maps five slots, casts slots 1 to 4 into the four
 * fields, clears the root's tag and marks the binding dirty. invalidateAll requests a rebind, and
 * executeBindings only resets the flags. The texts and the nested list's adapter are therefore set
 * by the owning code.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout user_like_photo_user_list_item: one field a view with an id.
 */
public class UserGroupBinding extends ViewDataBinding {
  /**
   * llTime holds tvDate and tvYearMonth; rvUserGroup holds the users for that time.
   */
  public final android.widget.LinearLayout llTime;
  public final android.widget.TextView tvDate;
  public final android.widget.TextView tvYearMonth;
  public final androidx.recyclerview.widget.RecyclerView rvUserGroup;

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
    // Slot numbers here must stay in step with the casts in the three-argument constructor.
    sViewsWithIds.put(me.zennerel.user.R.id.ll_time, 1);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_date, 2);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_year_month, 3);
    sViewsWithIds.put(me.zennerel.user.R.id.rv_user_group, 4);
  }

  public UserGroupBinding(DataBindingComponent bindingComponent, View view) {
    // Five slots: the root at 0 plus the four id-mapped views.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
  }

  public UserGroupBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0);
    // The casts throw ClassCastException if the layout's views with these ids are of other types.
    this.llTime = (android.widget.LinearLayout) bindings[1];
    this.tvDate = (android.widget.TextView) bindings[2];
    this.tvYearMonth = (android.widget.TextView) bindings[3];
    this.rvUserGroup = (androidx.recyclerview.widget.RecyclerView) bindings[4];
    ((View) bindings[0]).setTag(null);
    setRootTag(view);
    // Bit 1 keeps hasPendingBindings true until the first executeBindings.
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
      // Read under the same lock the writers use, so the flag seen is never a half-done update.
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
    // False: this layout accepts no variable ids.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
