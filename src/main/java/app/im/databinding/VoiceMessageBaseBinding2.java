/*
 * Holds six views of a voice-message layout as public final fields: avatar, play icon, content
 * container, content text, duration and time. A subclass passes in the views, and the constructor
 * stores them.
 */
package app.im.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.zennerel.core.weight.AvatarView;

public abstract class VoiceMessageBaseBinding2 extends androidx.databinding.ViewDataBinding {
  public final me.zennerel.core.weight.AvatarView avatar;
  public final android.widget.ImageView playIcon;
  public final android.widget.LinearLayout contentLayout;
  public final android.widget.TextView contentText;
  public final android.widget.TextView durationText;
  public final android.widget.TextView timeText;
  /**
   * Forwards the component, root and field count to ViewDataBinding. It then stores ivAvatar,
   * ivPlay, llContent, tvContent, tvDuration and tvTime in avatar, playIcon, contentLayout,
   * contentText, durationText and timeText.
   */
  public VoiceMessageBaseBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flAvatar, AvatarView ivAvatar, ImageView ivGender, ImageView ivPlay,
      LinearLayout llContent, TextView tvContent, TextView tvDuration, TextView tvName,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = ivAvatar;
    this.playIcon = ivPlay;
    this.contentLayout = llContent;
    this.contentText = tvContent;
    this.durationText = tvDuration;
    this.timeText = tvTime;
  }
}
