package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout layout_network_error_discover: one field per view id.
 */
public abstract class NetworkStatusBinding extends ViewDataBinding {

  protected NetworkStatusBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
