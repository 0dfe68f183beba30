package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout dialog_discover_set_tags: one field per view id.
 */
public abstract class HintTextBinding extends ViewDataBinding {
  public final android.widget.TextView tvClick;

  protected HintTextBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvClick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvClick = tvClick;
  }
}
