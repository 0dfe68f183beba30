/*
 * Declares no views of its own and passes its three constructor arguments unchanged to
 * ViewDataBinding.
 */
package app.binding3;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ConstraintBaseBinding extends ViewDataBinding {
  public ConstraintBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
