package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import me.zennerel.model.data.setting.SideBar;
import me.zennerel.twoapp.R;

/**
 * Sidebar row. Title is slot 1, description slot 2, and the id-mapped icon slot 3.
 */
public class SideBarItemBinding
  extends SideBarItemBaseBinding
{
  public static final ViewDataBinding.j_2 sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  public final FrameLayout mboundView0;
  
  static
  {
    sViewsWithIds.put(R.id.iv_sidebar_icon, 3);
  }
  
  public SideBarItemBinding(e.k.f_2 bindingComponent, View view)
  {
    this(bindingComponent, view, ViewDataBinding.a(bindingComponent, view, 4, sIncludes, sViewsWithIds));
  }
  
  public SideBarItemBinding(e.k.f_2 bindingComponent, View view, Object[] bindings)
  {
    super(bindingComponent, view, 0, (ImageView)bindings[3], (TextView)bindings[2], (TextView)bindings[1]);
    this.mboundView0 = ((FrameLayout)bindings[0]);
    this.mboundView0.setTag(null);
    this.mDescText.setTag(null);
    this.mTitleText.setTag(null);
    a(view);
    h();
  }
  
  @Override
  public void b()
  {
    long dirtyFlags;
    synchronized (this)
    {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    SideBar sideBar = this.mSideBar;
    String desc = null;
    // 0x3 is the setter bit 0x1 or the full-refresh bit 0x2 set by h().
    long sideBarDirty = dirtyFlags & 0x3;
    String title;
    // When sideBar is null, both desc and title stay null, so a dirty pass clears both texts.
    if ((sideBarDirty != 0L) && (sideBar != null))
    {
      desc = sideBar.getDesc();
      title = sideBar.getTitle();
    }
    else
    {
      title = null;
    }
    if (sideBarDirty != 0L)
    {
      e.k.m.a.a(this.mDescText, desc);
      e.k.m.a.a(this.mTitleText, title);
    }
  }
  
  @Override
  public boolean g()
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
  public void h()
  {
    synchronized (this)
    {
      // 2 replaces pending bits and still falls inside the 0x3 mask, so both texts are rewritten.
      this.mDirtyFlags = 2L;
    }
    i();
  }
  
  @Override
  public void setSideBar(SideBar sideBar)
  {
    // The value is stored before the dirty bit is raised, so the next b() reads it.
    this.mSideBar = sideBar;
    synchronized (this)
    {
      this.mDirtyFlags |= 0x1;
    }
    a(18);
    super.i();
  }
}
