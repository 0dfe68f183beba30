package app.binding4;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The layout is one RecyclerView at slot 0, with no includes and no id map, so the array size is
 * 1. b() only clears the flags.
 */
public class RecyclerItemBinding
  extends RecyclerBaseBinding
{
  public static final ViewDataBinding.j_2 sIncludes = null;
  public static final SparseIntArray sViewsWithIds = null;
  public long mDirtyFlags = -1L;
  
  public RecyclerItemBinding(e.k.f_2 bindingComponent, View view)
  {
    this(bindingComponent, view, ViewDataBinding.a(bindingComponent, view, 1, sIncludes, sViewsWithIds));
  }
  
  public RecyclerItemBinding(e.k.f_2 bindingComponent, View view, Object[] bindings)
  {
    super(bindingComponent, view, 0, (RecyclerView)bindings[0]);
    // Only the root view exists, so it is the only tag reset.
    this.mRecyclerView.setTag(null);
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
      this.mDirtyFlags = 1L;
    }
    i();
  }
}
