/*
 * Builds the concrete binding for the coin layout by mapping the inflated view tree into an array
 * of slots and casting each slot into the parent's fields. The layout has no variables or
 * expressions, so every rebind only resets the dirty state. The views keep whatever text the
 * layout or outside code gives them.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import me.zennerel.lordanor.R;

public class LordanorCoinsBindingImpl extends LordanorCoinsBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 to 9 are found by view id. Slot 0 has no entry here and is the root view itself, which
   * is passed to the parent as root.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.tv_coins_1, 2);
    sViewsWithIds.put(R.id.tv_coins_2, 3);
    sViewsWithIds.put(R.id.tv_coins_3, 4);
    sViewsWithIds.put(R.id.tv_coins_4, 5);
    sViewsWithIds.put(R.id.tv_coins_5, 6);
    sViewsWithIds.put(R.id.tv_coins_balance, 7);
    sViewsWithIds.put(R.id.tv_balance, 8);
    sViewsWithIds.put(R.id.tv_coins_send, 9);
  }
  /**
   * Starts with every bit set, so hasPendingBindings reports true until the first executeBindings
   * clears it.
   */
  public long mDirtyFlags = -1L;

  public LordanorCoinsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // The count 10 sizes the slot array to hold indices 0 through 9.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  public LordanorCoinsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[1]
        );
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, because this layout declares no variable to store.
    boolean variableSet = true;
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
