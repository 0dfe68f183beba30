/*
 * Abstract binding base holding two text views of one layout. A subclass finds them and passes
 * them to the constructor.
 */
package app.call.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_discover_bottom: one field per view id.
 */
public abstract class DiscoverBottomBinding extends ViewDataBinding {
  public final android.widget.TextView tvCheckMore;
  public final android.widget.TextView tvEmpty;

  /**
   * Views are stored in argument order: tvCheckMore first, then tvEmpty.
   */
  protected DiscoverBottomBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvCheckMore, android.widget.TextView tvEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCheckMore = tvCheckMore;
    this.tvEmpty = tvEmpty;
  }
}
