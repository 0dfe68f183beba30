/*
 * Builds LoadingAvatarBinding from an inflated root: one mapBindings pass fills a five-slot array
 * from viewsWithIds, and the constructor hands slots 1 to 4 to the superclass as image views.
 * Since nothing is bound, each requested rebind ends in executeBindings clearing dirtyFlags and
 * nothing else.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.call.R;

public class LoadingAvatarBindingImpl extends LoadingAvatarBinding {
  public static final ViewDataBinding.IncludedLayouts includes;

  public static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.avatar1, 1);
    viewsWithIds.put(R.id.avatar2, 2);
    viewsWithIds.put(R.id.avatar3, 3);
    viewsWithIds.put(R.id.iv_avatar, 4);
  }

  public LoadingAvatarBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Five slots hold the root at index 0 and the four ids at indexes 1 to 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
  }
  private LoadingAvatarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]);
    ((View) bindings[0]).setTag(null);
    // The root's layout tag is cleared just before, and this line tags the root with this binding;
    // invalidateAll then schedules the first pass.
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
    // Read under the same lock that invalidateAll and executeBindings write under.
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
