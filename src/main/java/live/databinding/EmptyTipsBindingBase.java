/*
 * Holds final references to an empty-state container and its two text views. A subclass
 * constructor sets them once and passes the rest to ViewDataBinding.
 */
package live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The generated base of EmptyTipsBinding: the views that its layout binds, by id. */
public abstract class EmptyTipsBindingBase extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout emptyContainer;

  @NonNull
  public final android.widget.TextView tvEmpty1;

  @NonNull
  public final android.widget.TextView tvEmpty2;

  /**
   * The fields are assigned in parameter order, and both texts share a type, so swapping them
   * would still compile.
   */
  protected EmptyTipsBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout emptyContainer, android.widget.TextView tvEmpty1, android.widget.TextView tvEmpty2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyContainer = emptyContainer;
    this.tvEmpty1 = tvEmpty1;
    this.tvEmpty2 = tvEmpty2;
  }
}
