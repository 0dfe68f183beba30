/*
 * Concrete binding for an effect list item that has no variables. Construction maps five views,
 * stores them through EffectItemBaseBinding and marks the binding dirty. executeBindings then only
 * clears the flag, because nothing is bound to the views.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import me.zennerel.twoapp.R;

public class EffectItemBinding
  extends EffectItemBaseBinding
{
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slot 0, the root ConstraintLayout, has no id entry, so mapBindings finds it by its binding
   * tag.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Starts with every bit set until the constructor's invalidateAll replaces it with 1.
   */
  public long mDirtyFlags = -1L;
  
  static
  {
    sViewsWithIds.put(R.id.iv_effect, 1);
    sViewsWithIds.put(R.id.tv_using, 2);
    sViewsWithIds.put(R.id.tv_name, 3);
    sViewsWithIds.put(R.id.tv_time, 4);
  }
  
  public EffectItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view)
  {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
  }
  
  public EffectItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings)
  {
    // The arguments are ordered by role, not slot: slot 1 (iv_effect) is the icon, slot 3
    // (tv_name) the name, slot 4 (tv_time) the time and slot 2 (tv_using) the using text.
    super(bindingComponent, view, 0, (ConstraintLayout)bindings[0], (ImageView)bindings[1], (TextView)bindings[3], (TextView)bindings[4], (TextView)bindings[2]);
    // Clears the binding tag the root was located by.
    this.mRootLayout.setTag(null);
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
      // Reports pending work only between invalidateAll and the next executeBindings.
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
    // No variables exist here, so every id is rejected with false.
    boolean variableSet = true;
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
