/*
 * Builds MateHeartBinding from an inflated root: viewsWithIds places each of nine ids in slots 1
 * to 9, mapBindings fills a ten-slot array in one walk, and the constructor casts those slots in
 * order for the superclass. The layout has no variables, so after invalidateAll requests a rebind,
 * executeBindings only resets dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.call.R;

public class MateHeartBindingImpl extends MateHeartBinding {
  public static final ViewDataBinding.IncludedLayouts includes;

  public static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.iv_left_avatar, 1);
    viewsWithIds.put(R.id.iv_left_heart, 2);
    viewsWithIds.put(R.id.iv_main_heart, 3);
    viewsWithIds.put(R.id.iv_right_avatar, 4);
    viewsWithIds.put(R.id.iv_right_heart, 5);
    viewsWithIds.put(R.id.tv_cancel, 6);
    viewsWithIds.put(R.id.tv_mate_hint, 7);
    viewsWithIds.put(R.id.tv_to_im, 8);
    viewsWithIds.put(R.id.tv_to_main, 9);
  }

  public MateHeartBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Ten slots hold the root at index 0 plus the nine ids, so this count must grow with the id
    // table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
  }
  private MateHeartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order matches the superclass parameter order, so slot 1 becomes ivLeftAvatar and slot 9
    // becomes tvToMain.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]);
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
   * Every bit stays set until the constructor's invalidateAll, so the binding reports pending work
   * from the start.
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
