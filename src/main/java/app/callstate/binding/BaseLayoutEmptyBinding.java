/*
 * Binds the shared empty-state layout so callers can reach its root and label through two fields.
 * mapBindings fills a two-slot array, root first, and the private constructor unpacks it. The
 * constructor then clears the root tag, registers the binding on the root and schedules a first
 * rebind that only resets the dirty flag.
 */
package app.callstate.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.R;

/**
 * Binding of layout base_layout_empty, the empty state that screens include: clEmpty is its root,
 * tvEmptyLabel its text.
 */
public class BaseLayoutEmptyBinding extends ViewDataBinding {
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  static {
    viewsWithIds.put(R.id.tv_empty_label, 1);
  }

  public final LinearLayout clEmpty;
  public final TextView tvEmptyLabel;

  public BaseLayoutEmptyBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots: the root in slot 0 plus the one id in viewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewsWithIds));
  }

  private BaseLayoutEmptyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    clEmpty = (LinearLayout) bindings[0];
    tvEmptyLabel = (TextView) bindings[1];
    clEmpty.setTag(null);
    // Stores this binding on the root view so DataBindingUtil.getBinding can find it later.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Starts with all bits set, but the constructor's invalidateAll replaces this with 1. Either
   * value counts as pending until executeBindings sets it to 0.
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
    // No variables exist in this layout, so every id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
