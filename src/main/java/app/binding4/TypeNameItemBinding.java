/*
 * Binds a header row with an ImageView under iv_head_type and a TextView under tv_head_type.
 * Construction maps the tree into a three-slot array, hands slots 1 and 2 to ImageTextBaseBinding,
 * tags the root with this binding and marks it dirty. Rebinding only clears the dirty flag, so
 * neither view is changed here, and no variables are accepted.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import me.zennerel.twoapp.R;

/**
 * Small label header row with no variables.
 */
public class TypeNameItemBinding
  extends ImageTextBaseBinding
{
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  
  static
  {
    sViewsWithIds.put(R.id.iv_head_type, 1);
    sViewsWithIds.put(R.id.tv_head_type, 2);
  }
  
  public TypeNameItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view)
  {
    // Three slots: the root, then iv_head_type at 1 and tv_head_type at 2.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
  }
  
  public TypeNameItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings)
  {
    // Slot order must match ImageTextBaseBinding's parameters, image first and then text. A view
    // of another type under either id fails this cast at construction.
    super(bindingComponent, view, 0, (ImageView)bindings[1], (TextView)bindings[2]);
    ((View)bindings[0]).setTag(null);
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
    boolean variableSet = true;
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
