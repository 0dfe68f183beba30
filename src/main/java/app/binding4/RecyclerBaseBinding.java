/*
 * Abstract data-binding base for a layout whose only stored view is a RecyclerView, kept as a
 * final public field.
 */
package app.binding4;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBaseBinding
  extends ViewDataBinding
{
  public final RecyclerView mRecyclerView;
  
  public RecyclerBaseBinding(Object bindingComponent, View view, int localFieldCount, RecyclerView recyclerView)
  {
    super(bindingComponent, view, localFieldCount);
    this.mRecyclerView = recyclerView;
  }
}
