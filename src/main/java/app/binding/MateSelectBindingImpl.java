/*
 * Binds the mate selection layout, which has no includes or variables. mapBindings fills seven
 * slots, the root at 0 and six views by id, and the constructor casts each one to the parent's
 * parameters. The parent keeps the root as rootLayout, so this class needs no separate root field.
 * A single dirty bit tracks pending rebinds.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.call.R;

public class MateSelectBindingImpl extends MateSelectBinding {
  public static final ViewDataBinding.IncludedLayouts includes;

  public static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.view_left, 1);
    viewsWithIds.put(R.id.view_right, 2);
    viewsWithIds.put(R.id.recyclerview, 3);
    viewsWithIds.put(R.id.vsb, 4);
    viewsWithIds.put(R.id.iv_item_mate, 5);
    // These slot numbers must match the indexes read in the constructor below. For example,
    // iv_item_cancel at slot 6 becomes cancelIcon.
    viewsWithIds.put(R.id.iv_item_cancel, 6);
  }

  public MateSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
  }
  public MateSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the parent's parameter order, so the mate icon is read from slot 5
    // after the cancel icon is read from slot 6.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.view.View) bindings[1]
        , (android.view.View) bindings[2]
        , (com.custom.view.VerticalSeekBar) bindings[4]
        );
    // The root came from slot 0 through the parent field. Its mapping tag is cleared before
    // setRootTag stores this binding on the root.
    this.rootLayout.setTag(null);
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
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  // dirty flag
  public  long dirtyFlags = 0xffffffffffffffffL;

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
