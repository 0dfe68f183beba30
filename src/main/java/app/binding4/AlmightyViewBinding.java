/*
 * Base binding that keeps the AlmightyView a subclass hands in, such as the view
 * ActivityBlockListBinding maps to slot 2. All other arguments go unchanged to ViewDataBinding.
 */
package app.binding4;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import me.zennerel.core.components.almightyview.AlmightyView;

public abstract class AlmightyViewBinding extends ViewDataBinding {
  public final AlmightyView almightyView;

  public AlmightyViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AlmightyView almightyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.almightyView = almightyView;
  }
}
