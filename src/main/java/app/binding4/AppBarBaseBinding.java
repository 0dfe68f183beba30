/*
 * Abstract data-binding base for a layout with an app bar. The constructor passes the binding
 * component, root view and local field count to ViewDataBinding, and it stores only the
 * AppBarLayout as a public field.
 */
package app.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarBaseBinding
  extends ViewDataBinding
{
  public final AppBarLayout mAppBar;
  
  public AppBarBaseBinding(Object bindingComponent, View view, int localFieldCount, AppBarLayout appBar, Toolbar toolbar, TextView titleText)
  {
    super(bindingComponent, view, localFieldCount);
    this.mAppBar = appBar;
  }
}
