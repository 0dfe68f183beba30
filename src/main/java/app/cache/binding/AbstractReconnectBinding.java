/*
 * Base binding for the reconnect layout, giving the generated subclass two non-null view fields,
 * the root ConstraintLayout and the refresh text view, set once in the constructor.
 */
package app.cache.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractReconnectBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView refreshText;

  public AbstractReconnectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, AppCompatTextView errorHint, AppCompatTextView refreshText) {
    // _localFieldCount tells ViewDataBinding how many observable fields it tracks; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.refreshText = refreshText;
  }
}
