/*
 * Concrete binding for a sidebar row layout that has no variables, built on AvatarItemBinding.
 * Construction maps five views, passes them to the superclass and marks the binding dirty.
 * executeBindings then only clears the flag, since no view takes a bound value.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import me.zennerel.twoapp.R;

public class LordanorSidebarBinding
  extends AvatarItemBinding
{
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slot 0, the root ConstraintLayout, has no id entry and is found through its binding tag.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Starts with every bit set until the constructor's invalidateAll replaces it with 1.
   */
  public long mDirtyFlags = -1L;
  
  static
  {
    sViewsWithIds.put(R.id.iv_sidebar_icon, 1);
    sViewsWithIds.put(R.id.tv_lordanor_title, 2);
    sViewsWithIds.put(R.id.v_lordanor_msg, 3);
    sViewsWithIds.put(R.id.iv_arrow, 4);
  }
  
  public LordanorSidebarBinding(androidx.databinding.DataBindingComponent bindingComponent, View view)
  {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
  }
  
  public LordanorSidebarBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings)
  {
    // Slots are passed out of order: the root (0), then iv_arrow (4), iv_sidebar_icon (1),
    // tv_lordanor_title (2) and the plain view v_lordanor_msg (3).
    super(bindingComponent, view, 0, (ConstraintLayout)bindings[0], (ImageView)bindings[4], (ImageView)bindings[1], (TextView)bindings[2], (View)bindings[3]);
    // Clears the tag used to find the root, through the superclass's rootLayout field.
    this.rootLayout.setTag(null);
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
      // True only while invalidateAll's bit has not yet been cleared by executeBindings.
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
    // Declares no variables, so it returns false for any id.
    boolean variableSet = true;
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
