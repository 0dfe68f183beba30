package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import me.zennerel.twoapp.R;

/**
 * Binding for the sidebar item that MineFragmentBinding includes at slot 4. It has no variables,
 * so b() only clears the flags.
 */
public class LordanorSidebarBinding
  extends AvatarItemBinding
{
  public static final ViewDataBinding.j_2 sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  
  static
  {
    sViewsWithIds.put(R.id.iv_sidebar_icon, 1);
    sViewsWithIds.put(R.id.tv_lordanor_title, 2);
    sViewsWithIds.put(R.id.v_lordanor_msg, 3);
    sViewsWithIds.put(R.id.iv_arrow, 4);
  }
  
  public LordanorSidebarBinding(e.k.f_2 bindingComponent, View view)
  {
    this(bindingComponent, view, ViewDataBinding.a(bindingComponent, view, 5, sIncludes, sViewsWithIds));
  }
  
  public LordanorSidebarBinding(e.k.f_2 bindingComponent, View view, Object[] bindings)
  {
    // Arguments follow the superclass parameter order, not slot order. Slot 4 (iv_arrow) is passed
    // before slot 1.
    super(bindingComponent, view, 0, (ConstraintLayout)bindings[0], (ImageView)bindings[4], (ImageView)bindings[1], (TextView)bindings[2], (View)bindings[3]);
    this.mRootLayout.setTag(null);
    a(view);
    h();
  }
  
  @Override
  public void b()
  {
    synchronized (this)
    {
      this.mDirtyFlags = 0L;
      return;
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
      // Bit 1 is this binding's only flag. b() clears it without touching any view.
      this.mDirtyFlags = 1L;
    }
    i();
  }
}
