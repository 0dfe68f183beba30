/*
 * Gives typed access to the two text views of its layout through final fields, filled once by the
 * subclass constructor from the array mapBindings builds; no layout variables are declared.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout dialog_discover_upper_limit: one field per view id.
 */
public abstract class HintClickBinding extends ViewDataBinding {
  public final android.widget.TextView tvCancel;
  public final android.widget.TextView tvClick;

  protected HintClickBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvCancel, android.widget.TextView tvClick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvClick = tvClick;
  }
}
