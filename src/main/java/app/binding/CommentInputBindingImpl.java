/*
 * Binds the comment input layout. A five-slot array gets the root, the toolbar binding at slot 1
 * and three views found by id at slots 2 to 4. Invalidation, pending checks, the lifecycle owner
 * and rebinding are each passed on to the toolbar after this binding handles its own step. No
 * variables are accepted and no fields are observed.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.callstate.binding.BaseToolbarLayoutBinding;
import me.zennerel.call.R;

public class CommentInputBindingImpl extends CommentInputBinding {
  public static final ViewDataBinding.IncludedLayouts includes;

  public static final SparseIntArray viewsWithIds;

  static {
    includes = new ViewDataBinding.IncludedLayouts(5);
    // The toolbar layout is included inside the root view at slot 0, and its binding is stored at
    // slot 1.
    includes.setIncludes(
        0,
        new String[] {"base_toolbar_layout"},
        new int[] {1},
        new int[] {me.zennerel.core.R.layout.base_toolbar_layout});
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.et_content, 2);
    viewsWithIds.put(R.id.tv_author, 3);
    viewsWithIds.put(R.id.btn_send, 4);
  }
  // views
  public final ConstraintLayout rootLayout;

  public CommentInputBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
  }
  public CommentInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 pairs with the invalidate bit 0x2 used below, which is 1 << 1.
    super(bindingComponent, root, 1
        , (android.widget.Button) bindings[4]
        , (android.widget.EditText) bindings[2]
        , (BaseToolbarLayoutBinding) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending toolbar work makes this whole binding report pending, even after its own flag is
    // cleared.
    if (toolbar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarding the owner gives the toolbar binding the same lifecycle owner as this screen for
    // any lifecycle-aware data it observes.
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(toolbar);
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
