/*
 * Binds a SideBar's title and description into a row's two texts. setSideBar, reached directly or
 * through setVariable, stores the item, sets dirty bit 0x1 and requests a rebind; invalidateAll
 * sets bit 0x2. executeBindings takes and clears the flags under the lock. If either bit was set,
 * it writes both texts.
 */
package app.binding4;

import app.databinding.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import me.zennerel.model.data.setting.SideBar;
import me.zennerel.twoapp.R;

public class SideBarItemBinding
  extends SideBarItemBaseBinding
{
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Bit 0x1 marks a new item and 0x2 a full invalidation. It starts all-set until the
   * constructor's invalidateAll replaces it with 0x2.
   */
  public long mDirtyFlags = -1L;
  public final FrameLayout mboundView0;
  
  static
  {
    // Only the icon has an id. The root, title and description (slots 0, 1, 2) are located by
    // binding tags, which the constructor clears.
    sViewsWithIds.put(R.id.iv_sidebar_icon, 3);
  }
  
  public SideBarItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view)
  {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
  }
  
  public SideBarItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings)
  {
    // Slot 2 becomes the description and slot 1 the title, matching the base constructor's order.
    super(bindingComponent, view, 0, (ImageView)bindings[3], (TextView)bindings[2], (TextView)bindings[1]);
    this.mboundView0 = ((FrameLayout)bindings[0]);
    this.mboundView0.setTag(null);
    this.mDescText.setTag(null);
    this.mTitleText.setTag(null);
    setRootTag(view);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings()
  {
    long dirtyFlags;
    synchronized (this)
    {
      // Copying and zeroing under the lock means a setter that runs during this pass keeps its bit
      // for the next pass.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    SideBar sideBar = this.mSideBar;
    String desc = null;
    long sideBarDirty = dirtyFlags & 0x3;
    String title;
    // When the item is null, both locals stay null, and with a dirty bit set both texts are then
    // set to null.
    if ((sideBarDirty != 0L) && (sideBar != null))
    {
      desc = sideBar.getDesc();
      title = sideBar.getTitle();
    }
    else
    {
      title = null;
    }
    // With flags 0x1 or 0x2, both texts are rewritten. With flags of 0, the views keep their
    // current text.
    if (sideBarDirty != 0L)
    {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mDescText, desc);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTitleText, title);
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
      this.mDirtyFlags = 2L;
    }
    requestRebind();
  }
  
  @Override
  public void setSideBar(SideBar sideBar)
  {
    // Stored before the flag is raised, so the scheduled rebind reads the new item.
    this.mSideBar = sideBar;
    synchronized (this)
    {
      this.mDirtyFlags |= 0x1;
    }
    notifyPropertyChanged(BR.sideBar);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Any other id returns false, and no item is stored.
    if (BR.sideBar == variableId) {
      setSideBar((SideBar) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
