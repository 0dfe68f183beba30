/*
 * Builds ProfileCardBinding from an inflated root: viewsWithIds places seven ids in slots 1 to 7,
 * mapBindings fills an eight-slot array in one walk, and the constructor casts slot 1 to an
 * ImageView and slots 2 to 7 to TextViews for the superclass. With no variables or observed
 * fields, the pass that invalidateAll requests only clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.call.R;

public class ProfileCardBindingImpl extends ProfileCardBinding {
  public static final ViewDataBinding.IncludedLayouts includes;

  public static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.iv_avatar, 1);
    viewsWithIds.put(R.id.iv_guide_tip, 2);
    viewsWithIds.put(R.id.report_text, 3);
    viewsWithIds.put(R.id.tv_duration, 4);
    viewsWithIds.put(R.id.tv_fav, 5);
    viewsWithIds.put(R.id.tv_nickname, 6);
    viewsWithIds.put(R.id.tv_start, 7);
  }

  public ProfileCardBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Eight slots hold the root plus the seven table ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
  }
  private ProfileCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // After this, hasPendingBindings stays true until executeBindings runs.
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
      // Read under the lock that invalidateAll and executeBindings write under, so the 64-bit
      // value is read whole and current.
      return dirtyFlags != 0;
    }
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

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
