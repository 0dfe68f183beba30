/*
 * Takes an image view and four text views but keeps none of them, forwarding only the component,
 * root and field count to ViewDataBinding.
 */
package app.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LogoBaseBinding extends ViewDataBinding {
  public LogoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iv_logo, TextView tv_enter, TextView tv_ok, TextView tv_tips, TextView tv_title) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
