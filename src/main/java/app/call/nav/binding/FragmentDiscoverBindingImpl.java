/*
 * Binds a screen layout of fifteen id'd views, among them two constraint Groups, an AvatarView, a
 * RecyclerView, text and image views and a VerticalSeekBar. The constructor maps the tree into a
 * sixteen-slot array, casts each slot to its view type and passes all fifteen to
 * FragmentDiscoverBinding in slot order. It then tags the root with this binding and marks it
 * dirty. A single dirty flag is all the state: invalidateAll sets it and schedules a rebind, and
 * executeBindings clears it without changing any view.
 */
package app.call.nav.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.call.R;

import me.zennerel.call.databinding.FragmentDiscoverBinding;

public class FragmentDiscoverBindingImpl extends FragmentDiscoverBinding {
  public static final ViewDataBinding.IncludedLayouts includes;

  public static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    // Indexes 1 to 15 fix each view's slot. The constructor reads the same indexes, so an id's
    // number here and its cast below must change together.
    viewsWithIds.put(R.id.group_content, 1);
    viewsWithIds.put(R.id.group_loading, 2);
    viewsWithIds.put(R.id.loading_avatar, 3);
    viewsWithIds.put(R.id.rv_discover, 4);
    viewsWithIds.put(R.id.tv_discovery_anonymous_im1_state, 5);
    viewsWithIds.put(R.id.tv_discovery_garrotor1_state, 6);
    viewsWithIds.put(R.id.tv_loading_hint, 7);
    viewsWithIds.put(R.id.tv_set_tags, 8);
    viewsWithIds.put(R.id.view_discovery_anonymous_im1_bg, 9);
    viewsWithIds.put(R.id.view_discovery_anonymous_im_bg, 10);
    viewsWithIds.put(R.id.view_discovery_garrotor1_bg, 11);
    viewsWithIds.put(R.id.view_discovery_garrotor_bg, 12);
    viewsWithIds.put(R.id.iv_item_cancel, 13);
    viewsWithIds.put(R.id.iv_item_mate, 14);
    viewsWithIds.put(R.id.vsb, 15);
  }

  public FragmentDiscoverBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Sixteen slots: the root at 0 plus the fifteen ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includes, viewsWithIds));
  }
  private FragmentDiscoverBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A slot whose view has a different class than its cast throws ClassCastException here. Slots
    // 13 and 14 are cast only to View.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Group) bindings[1]
        , (androidx.constraintlayout.widget.Group) bindings[2]
        , (me.zennerel.core.weight.AvatarView) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[12]
        , (android.view.View) bindings[13]
        , (android.view.View) bindings[14]
        , (com.custom.view.VerticalSeekBar) bindings[15]);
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
   * All bits are set until the constructor's invalidateAll sets 1.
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
