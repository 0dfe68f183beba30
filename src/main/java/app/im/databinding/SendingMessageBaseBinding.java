/*
 * Holds five views of a sending-message layout as public final fields: avatar, two images, a
 * progress bar and a text view. A subclass passes in the views it has found, and the constructor
 * stores them.
 */
package app.im.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.zennerel.core.weight.AvatarView;

public abstract class SendingMessageBaseBinding extends androidx.databinding.ViewDataBinding {
  public final me.zennerel.core.weight.AvatarView avatar;
  public final android.widget.ImageView imageOne;
  public final android.widget.ImageView imageTwo;
  public final android.widget.ProgressBar progressBar;
  public final android.widget.TextView textView;
  /**
   * Forwards the component, root and field count to ViewDataBinding. It then stores ivAvatar,
   * ivImageOne, ivImageTwo and progressBar in their fields. textView is taken from tvTimeTv, not
   * from tvTime.
   */
  public SendingMessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flAvatar, AvatarView ivAvatar, ImageView ivGender, ImageView ivImageOne,
      ImageView ivImageTwo, ProgressBar progressBar, TextView tvTime, TextView tvTimeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = ivAvatar;
    this.imageOne = ivImageOne;
    this.imageTwo = ivImageTwo;
    this.progressBar = progressBar;
    this.textView = tvTimeTv;
  }
}
