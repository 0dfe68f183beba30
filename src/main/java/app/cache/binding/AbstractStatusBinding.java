/*
 * Base binding for the loading-status layout, holding three non-null view fields, the root
 * ConstraintLayout, the progress bar and the status text, which the generated subclass fills from
 * its mapped views.
 */
package app.cache.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractStatusBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView statusText;

  public AbstractStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ProgressBar progressBar, AppCompatTextView statusText) {
    // _localFieldCount is the number of observable fields ViewDataBinding tracks; the subclass
    // passes 0 since it observes none.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.statusText = statusText;
  }
}
