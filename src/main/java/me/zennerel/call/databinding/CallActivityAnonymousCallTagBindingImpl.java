/*
 * Builds the binding for call_activity_anonymous_call_tag from an inflated root. mapBindings walks
 * the root once and fills an array by the slots in viewsWithIds, and the private constructor casts
 * each slot into the base class's fields. There are no layout variables, so the dirty-flag methods
 * only track whether invalidateAll has asked for a rebind, and executeBindings just clears that
 * bit.
 */
package me.zennerel.call.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.call.R;

public class CallActivityAnonymousCallTagBindingImpl extends CallActivityAnonymousCallTagBinding {
  public static final ViewDataBinding.IncludedLayouts includes;

  public static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    // Each id maps to its slot in the array that mapBindings fills. Slot 0 is the root, which
    // makes 7 slots, and the casts read slots 1 to 6.
    viewsWithIds.put(R.id.toolbar, 1);
    viewsWithIds.put(R.id.toolbar_title, 2);
    viewsWithIds.put(R.id.et_topic, 3);
    viewsWithIds.put(R.id.iv_delete_input, 4);
    viewsWithIds.put(R.id.iv_verify, 5);
    viewsWithIds.put(R.id.rv_main, 6);
  }

  public CallActivityAnonymousCallTagBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
  }
  private CallActivityAnonymousCallTagBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.EditText) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  /**
   * Field initializers run right after super returns, and invalidateAll then sets this to 1.
   */
  private long dirtyFlags = 0xffffffffffffffffL;

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
