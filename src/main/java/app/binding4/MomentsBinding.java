/*
 * Concrete binding for the moments page that has no variables. Construction maps six views, passes
 * five of them to MomentsBaseBinding, keeps the root FrameLayout itself and marks the binding
 * dirty. executeBindings then only clears the flag, since no values are bound.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import me.zennerel.common.widget.SafeViewPager;
import me.zennerel.common.widget.SlidingScaleTabLayout;
import me.zennerel.twoapp.R;

public class MomentsBinding
  extends MomentsBaseBinding
{
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slot 0, the root FrameLayout, is not listed here and is found by its binding tag.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Starts with every bit set until the constructor's invalidateAll replaces it with 1.
   */
  public long mDirtyFlags = -1L;
  public final FrameLayout mboundView0;
  
  static
  {
    sViewsWithIds.put(R.id.tl_moments, 1);
    sViewsWithIds.put(R.id.iv_publish_moments, 2);
    sViewsWithIds.put(R.id.rl_discover, 3);
    sViewsWithIds.put(R.id.iv_more, 4);
    sViewsWithIds.put(R.id.vp_moments, 5);
  }
  
  public MomentsBinding(androidx.databinding.DataBindingComponent bindingComponent, View view)
  {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
  }
  
  public MomentsBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings)
  {
    // Slots are mapped by role: iv_more (4) is the image, iv_publish_moments (2) the text,
    // rl_discover (3) the layout, tl_moments (1) the tabs and vp_moments (5) the pager.
    super(bindingComponent, view, 0, (AppCompatImageView)bindings[4], (AppCompatTextView)bindings[2], (RelativeLayout)bindings[3], (SlidingScaleTabLayout)bindings[1], (SafeViewPager)bindings[5]);
    this.mboundView0 = ((FrameLayout)bindings[0]);
    // The root is the only view found by tag, so it is the only one whose tag is cleared.
    this.mboundView0.setTag(null);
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
      // True from invalidateAll until executeBindings next zeroes the flag.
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
    // No variables are declared, so it returns false for any id.
    boolean variableSet = true;
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
