/*
 * Holds four views of a start-chat layout as public final fields: avatar image, dismiss hint, name
 * and start text. A subclass passes them in, and the constructor stores them.
 */
package app.im.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class StartImBaseBinding extends androidx.databinding.ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView avatarImage;
  public final androidx.appcompat.widget.AppCompatTextView dismissHintText;
  public final androidx.appcompat.widget.AppCompatTextView nameText;
  public final androidx.appcompat.widget.AppCompatTextView startImText;
  /**
   * Forwards the component, root and field count to ViewDataBinding. It then stores ivAvatar,
   * tvDismissHint, tvName and tvStartIm in avatarImage, dismissHintText, nameText and startImText.
   */
  public StartImBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivAvatar, AppCompatTextView tvDismissHint, AppCompatTextView tvName,
      AppCompatTextView tvStartIm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = ivAvatar;
    this.dismissHintText = tvDismissHint;
    this.nameText = tvName;
    this.startImText = tvStartIm;
  }
}
