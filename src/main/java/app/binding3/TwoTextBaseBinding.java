/*
 * Holds a ConstraintLayout and two text views as public final fields, assigned in argument order
 * so cl_text becomes rootLayout, tv_number textView1 and tv_remark textView2, once ViewDataBinding
 * has received the component, root and local field count.
 */
package app.binding3;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TwoTextBaseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  public TwoTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cl_text, TextView tv_number, TextView tv_remark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = cl_text;
    this.textView1 = tv_number;
    this.textView2 = tv_remark;
  }
}
