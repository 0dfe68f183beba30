/*
 * Holds six views of a live-message layout as public final fields: avatar, live cover, content
 * container, message text, owner name and time. The constructor is given the views by a subclass
 * and sets each field once.
 */
package app.im.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.zennerel.core.weight.AvatarView;

public abstract class LiveMessageBaseBinding extends androidx.databinding.ViewDataBinding {
  public final me.zennerel.core.weight.AvatarView avatar;
  public final android.widget.ImageView liveCover;
  public final android.widget.LinearLayout contentLayout;
  public final android.widget.TextView messageText;
  public final android.widget.TextView ownerNameText;
  public final android.widget.TextView timeText;
  /**
   * Forwards the component, root and field count to ViewDataBinding. It then stores ivAvatar,
   * ivLiveCover, llContent, tvMessage, tvOwnerName and tvTime in the matching fields.
   */
  public LiveMessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flAvatar, AvatarView ivAvatar, ImageView ivGender, ImageView ivLiveCover,
      ImageView ivRedEnvelopIcon, LinearLayout llContent, TextView tvMessage, TextView tvName,
      TextView tvOwnerName, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = ivAvatar;
    this.liveCover = ivLiveCover;
    this.contentLayout = llContent;
    this.messageText = tvMessage;
    this.ownerNameText = tvOwnerName;
    this.timeText = tvTime;
  }
}
