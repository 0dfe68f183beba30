/*
 * Binds a dialog section made of a title text and a list of type labels, with no variables. The
 * constructor maps three slots, casts slots 1 and 2 into the fields, clears the root's tag and
 * marks the binding dirty. invalidateAll requests a rebind, and executeBindings only resets the
 * flags, so the list's adapter and the title are set by the owning code.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout user_item_dialog_pick_labels: one field a view with an id.
 */
public class TitleLabelsBinding extends ViewDataBinding {
  public final androidx.recyclerview.widget.RecyclerView rcvTypeLabels;
  public final android.widget.TextView tvTitle;

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
    // The slot numbers must match the indexes cast in the three-argument constructor.
    sViewsWithIds.put(me.zennerel.user.R.id.rcv_type_labels, 1);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_title, 2);
  }

  public TitleLabelsBinding(DataBindingComponent bindingComponent, View view) {
    // Three slots: the root at 0 plus the list and the title.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
  }

  public TitleLabelsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0);
    // The casts throw ClassCastException if views with these ids are of other types.
    this.rcvTypeLabels = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.tvTitle = (android.widget.TextView) bindings[2];
    ((View) bindings[0]).setTag(null);
    setRootTag(view);
    // Bit 1 keeps hasPendingBindings true until the first pass runs.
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
    // False: the layout declares no variables for this binding to accept.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
