/*
 * Binds a layout with five id'd views. The constructor maps the tree into a six-slot array and
 * passes an ImageView, a TextSwitcher, a GreetAudioRecordView and two TextViews to
 * GreetRecordBinding in slot order. It then tags the root with this binding and marks it dirty.
 * Its state is one dirty flag, set by invalidateAll and cleared by executeBindings without
 * updating any view, and it declares no variables or observed fields.
 */
package app.call.nav.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.call.R;

import app.binding.GreetRecordBinding;

public class DiscoveryDialogGuideMomentsBindingImpl extends GreetRecordBinding {
  public static final ViewDataBinding.IncludedLayouts includes;

  public static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.iv_online_audio_close, 1);
    viewsWithIds.put(R.id.text_switcher, 2);
    viewsWithIds.put(R.id.online_audio_record, 3);
    viewsWithIds.put(R.id.tv_audio_restart, 4);
    viewsWithIds.put(R.id.tv_online_audio_commit, 5);
  }

  public DiscoveryDialogGuideMomentsBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Six slots: 0 for the root, 1 to 5 for the ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }
  private DiscoveryDialogGuideMomentsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextSwitcher) bindings[2]
        , (me.zennerel.common.widget.GreetAudioRecordView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]);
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

  /**
   * Declared public here, yet it still only clears the flag.
   */
  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  /**
   * Every bit is set until the constructor's invalidateAll replaces it with 1.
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
