/*
 * Declares a binding type with no view fields of its own; the constructor only forwards to
 * ViewDataBinding.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EmptyBinding extends ViewDataBinding {

  public EmptyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
  }

}
