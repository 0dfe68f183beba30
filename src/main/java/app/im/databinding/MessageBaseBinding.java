/*
 * Holds seven views of a message layout as public final fields: avatar, live cover, resend icon,
 * content container, message, owner name and time. A subclass passes in the views it has found,
 * and the constructor stores them.
 */
package app.im.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.zennerel.core.weight.AvatarView;

public abstract class MessageBaseBinding extends androidx.databinding.ViewDataBinding {
  public final me.zennerel.core.weight.AvatarView avatar;
  public final android.widget.ImageView liveCover;
  public final android.widget.ImageView resend;
  public final android.widget.LinearLayout contentLayout;
  public final android.widget.TextView messageText;
  public final android.widget.TextView ownerNameText;
  public final android.widget.TextView timeText;
  /**
   * Forwards the component, root and field count to ViewDataBinding. It then stores ivAvatar,
   * ivLiveCover, ivResend, llContent, tvMessage, tvOwnerName and tvTime in their fields; ivResend,
   * for example, becomes resend.
   */
  public MessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flAvatar, AvatarView ivAvatar, ImageView ivGender, ImageView ivLiveCover,
      ImageView ivRedEnvelopIcon, ImageView ivResend, LinearLayout llContent,
      ProgressBar progressBar, TextView tvMessage, TextView tvName, TextView tvOwnerName,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = ivAvatar;
    this.liveCover = ivLiveCover;
    this.resend = ivResend;
    this.contentLayout = llContent;
    this.messageText = tvMessage;
    this.ownerNameText = tvOwnerName;
    this.timeText = tvTime;
  }
}
