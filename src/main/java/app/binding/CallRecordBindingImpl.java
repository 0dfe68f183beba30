/*
 * Binds the call record layout. mapBindings fills a six-slot array with the root, the two included
 * layouts' bindings at slots 1 and 2, and three views found by id at slots 3 to 5. The included
 * bindings stay in step with this one, because invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each forward to the toolbar and then to the empty layout.
 * There are no variables or observed fields, so a rebind only clears the flag and runs the
 * children.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.callstate.binding.BaseLayoutEmptyBinding;
import app.callstate.binding.BaseToolbarLayoutBinding;
import me.zennerel.call.R;

public class CallRecordBindingImpl extends CallRecordBinding {
  public static final ViewDataBinding.IncludedLayouts includes;

  public static final SparseIntArray viewsWithIds;

  static {
    includes = new ViewDataBinding.IncludedLayouts(6);
    // Both layouts are included inside the view at slot 0, the root. Their bindings land at slots
    // 1 and 2, following the order of the names and layout ids.
    includes.setIncludes(
        0,
        new String[] {"base_toolbar_layout","base_layout_empty"},
        new int[] {1,2},
        new int[] {me.zennerel.core.R.layout.base_toolbar_layout,me.zennerel.core.R.layout.base_layout_empty});
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.tv_new_call_record_tip, 3);
    viewsWithIds.put(R.id.srl_content, 4);
    viewsWithIds.put(R.id.rv_content, 5);
  }
  // views
  public final ConstraintLayout rootLayout;

  public CallRecordBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }
  public CallRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 2 matches the bit used by invalidateAll, since 1 << 2 = 0x4. The
    // casts follow the parent's parameter order rather than slot order, so emptyLayout is read
    // from slot 2 before toolbar is read from slot 1.
    super(bindingComponent, root, 2
        , (BaseLayoutEmptyBinding) bindings[2]
        , (BaseToolbarLayoutBinding) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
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
        dirtyFlags = 0x4L;
    }
    // The children are invalidated too, so a full rebind refreshes the included layouts as well as
    // this one.
    toolbar.invalidateAll();
    emptyLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in either included binding counts as pending for this binding, even when this
    // binding's own flag is zero.
    if (toolbar.hasPendingBindings()) {
        return true;
    }
    if (emptyLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolbar.setLifecycleOwner(lifecycleOwner);
    emptyLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
    // Contained bindings rebind through their parent, so these calls are what flush their pending
    // work.
    ViewDataBinding.executeBindingsOn(toolbar);
    ViewDataBinding.executeBindingsOn(emptyLayout);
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
