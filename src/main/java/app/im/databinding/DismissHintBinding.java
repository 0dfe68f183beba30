/*
 * Declares typed handles for a small prompt view with an avatar image, a name, a hint text and two
 * more texts for cancel and start. A concrete subclass passes the found views to the constructor,
 * which stores each one in a public final field.
 */
package app.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class DismissHintBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView avatarIcon;

    @NonNull
    public final AppCompatTextView cancelText;

    @NonNull
    public final AppCompatTextView dismissHintText;

    @NonNull
    public final AppCompatTextView nameText;

    @NonNull
    public final AppCompatTextView startImText;


  /**
   * Arguments are positional, and cancelText comes before dismissHintText, so subclasses must
   * follow this order.
   */
  public DismissHintBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView avatarIcon, AppCompatTextView cancelText, AppCompatTextView dismissHintText, AppCompatTextView nameText, AppCompatTextView startImText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarIcon = avatarIcon;

    this.cancelText = cancelText;

    this.dismissHintText = dismissHintText;

    this.nameText = nameText;

    this.startImText = startImText;

  }

}
