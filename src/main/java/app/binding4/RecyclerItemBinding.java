/*
 * Concrete binding for a layout that is a single RecyclerView with no variables. Construction maps
 * that one view, stores it through RecyclerBaseBinding and marks the binding dirty.
 * executeBindings then only clears the flag.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemBinding
  extends RecyclerBaseBinding
{
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * No view has an id entry. The single slot, the RecyclerView root, is found by its binding tag.
   */
  public static final SparseIntArray sViewsWithIds = null;
  public long mDirtyFlags = -1L;
  
  public RecyclerItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view)
  {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds));
  }
  
  public RecyclerItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings)
  {
    super(bindingComponent, view, 0, (RecyclerView)bindings[0]);
    // Clears the binding tag once the RecyclerView is held in the field.
    this.mRecyclerView.setTag(null);
    setRootTag(view);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings()
  {
    synchronized (this)
    {
      this.mDirtyFlags = 0L;
      return;
    }
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      // Pending only between invalidateAll and the next executeBindings.
      if (this.mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist, so every id is rejected with false.
    boolean variableSet = true;
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
