/*
 * Binds the loading-status layout. The constructor maps the inflated tree into three slots, root
 * layout, progress bar and status text, passes them to the base class, stores this binding on the
 * root and asks for a first rebind. With no variables or observed fields, executeBindings only
 * resets the dirty flag to 0.
 */
package app.cache.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

public class StatusBindingImpl extends AbstractStatusBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(me.zennerel.common.R.id.pb_loading, 1);
    sViewsWithIds.put(me.zennerel.common.R.id.tv_loading, 2);
  }

  /**
   * Starting at -1 means hasPendingBindings is true from construction until the first
   * executeBindings.
   */
  public long mDirtyFlags = -1L;

  public StatusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The slot count 3 covers the root and both registered ids, matching the casts below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public StatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (android.widget.ProgressBar) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
    // The tag on the root was only needed to pick this binding, so it is cleared once mapping is
    // done.
    this.rootLayout.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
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
  public void invalidateAll() {
    synchronized(this) {
      // Setting one bit is enough to mark the binding dirty, since no bit stands for a particular
      // field.
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  /**
   * No variable is declared for this layout, so any id gets false.
   */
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
