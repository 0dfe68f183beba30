/*
 * Binds a toolbar layout. The constructor maps the tree into a three-slot array and passes the
 * Toolbar and title TextView to AppBarBaseBinding along with a null app bar. It keeps its own
 * references to the same two views, tags the root with this binding and marks it dirty. The dirty
 * flag is the only state: executeBindings clears it without touching any view, and no variables or
 * observed fields exist.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout toolbar_layout: one field a view with an id.
 */
public class AppBarBinding extends AppBarBaseBinding {
  public final androidx.appcompat.widget.Toolbar toolbar;
  public final android.widget.TextView toolbarTitle;

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Starts with all bits set. The constructor's invalidateAll narrows it to 1, and executeBindings
   * drops it to 0.
   */
  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(me.zennerel.twoapp.R.id.toolbar, 1);
    sViewsWithIds.put(me.zennerel.twoapp.R.id.toolbar_title, 2);
  }

  public AppBarBinding(DataBindingComponent bindingComponent, View view) {
    // Slot 0 is the root, and slots 1 and 2 hold the toolbar and its title.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
  }

  public AppBarBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // toolbar_layout's root here is a LinearLayout, not an AppBarLayout, so no app bar is passed.
    super(bindingComponent, view, 0, null, (androidx.appcompat.widget.Toolbar) bindings[1], (android.widget.TextView) bindings[2]);
    this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[1];
    this.toolbarTitle = (android.widget.TextView) bindings[2];
    ((View) bindings[0]).setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
