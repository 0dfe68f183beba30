/*
 * Abstract data-binding base that forwards the binding component, root view and local field count
 * to ViewDataBinding and keeps no view fields.
 */
package app.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewBaseBinding
  extends ViewDataBinding
{
  public ViewBaseBinding(Object bindingComponent, View view, int localFieldCount, TextView textView)
  {
    super(bindingComponent, view, localFieldCount);
  }
}
