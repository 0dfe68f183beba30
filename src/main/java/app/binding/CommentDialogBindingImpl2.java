/*
 * Builds CommentDialogBinding from an inflated root whose FrameLayout sits in slot 0 and whose
 * five id'd views fill slots 1 to 5 of the array mapBindings returns, as set by viewsWithIds. It
 * declares no layout variables and observes no fields, so a rebind requested by invalidateAll only
 * clears dirtyFlags.
 */
package app.binding;

// Binding of call_dialog_garrotor_signal_comment: the same views as call_dialog_garrotor_comment.

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.call.R;

public class CommentDialogBindingImpl2 extends CommentDialogBinding {
  public static final ViewDataBinding.IncludedLayouts includes;

  public static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.iv_close, 1);
    viewsWithIds.put(R.id.tv_title, 2);
    viewsWithIds.put(R.id.tv_comment1, 3);
    viewsWithIds.put(R.id.tv_comment2, 4);
    viewsWithIds.put(R.id.tv_comment3, 5);
  }
  // views
  public final FrameLayout rootLayout;

  public CommentDialogBindingImpl2(DataBindingComponent bindingComponent, View root) {
    // 6 is the root slot plus the five ids in viewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }
  /**
   * Arguments follow the superclass parameter order, not slot order: slot 2, tv_title, is passed
   * after slots 3 to 5.
   */
  public CommentDialogBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[2]
        );
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    // Clears the root's layout tag; then setRootTag links this binding to the root, and
    // invalidateAll queues the first pass.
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

  /**
   * There is nothing to write to the views, and clearing the flags is what makes
   * hasPendingBindings report false.
   */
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
