/*
 * Binds one text row. The constructor maps the inflated tree into a two-slot array, hands the
 * TextView found under text_view to the base, tags the root with this binding and marks it dirty.
 * invalidateAll sets a flag and schedules a rebind, executeBindings only clears that flag, and
 * hasPendingBindings reports it. The layout declares no variables and no observed fields.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import live.databinding.SingleTextBindingBase;
import me.zennerel.call.R;

/**
 * Binding of call_layout_signal_item, one match signal row: textView is its text_view.
 */
public class SingleTextBindingImpl extends SingleTextBindingBase {
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  static {
    viewsWithIds.put(R.id.text_view, 1);
  }

  public SingleTextBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Two slots: 0 for the root, 1 for text_view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewsWithIds));
  }

  private SingleTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means nothing is observed, which is why onFieldChange returns
    // false.
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Every bit is set until the constructor's invalidateAll replaces it with 1.
   */
  private long dirtyFlags = 0xffffffffffffffffL;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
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
