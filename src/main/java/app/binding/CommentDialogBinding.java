/*
 * Gives typed access to a dialog's close icon, its title and three comment text views, all
 * assigned once by the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CommentDialogBinding extends ViewDataBinding {
  public final ImageView closeIcon;

  public final TextView comment1;

  public final TextView comment2;

  public final TextView comment3;

  public final TextView titleView;

  /**
   * The subclass's casts must follow this parameter order, which differs from the slot order of
   * the ids in the mapping.
   */
  public CommentDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeIcon, TextView comment1, TextView comment2, TextView comment3,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.comment1 = comment1;
    this.comment2 = comment2;
    this.comment3 = comment3;
    this.titleView = titleView;
  }
}
