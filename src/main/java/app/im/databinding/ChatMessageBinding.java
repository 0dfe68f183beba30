/*
 * Declares typed handles for a chat message row: an avatar, an icon, a resend icon, a content
 * container with its text, a time label and a type label. A concrete subclass locates these views
 * and passes them to the constructor, which assigns each field once. Callers then reach the views
 * through these public final fields.
 */
package app.im.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.weight.AvatarView;

public abstract class ChatMessageBinding extends ViewDataBinding {
    @NonNull
    public final AvatarView avatarView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView resendIcon;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView typeText;


  /**
   * Arguments are positional, so a subclass must pass the views in exactly this order and with
   * these types.
   */
  public ChatMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout avatarFl, AvatarView avatarView, ImageView genderIcon, ImageView iconImage, ImageView resendIcon, RelativeLayout contentLayout, TextView contentText, TextView nameText, TextView timeText, TextView typeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;

    this.iconImage = iconImage;

    this.resendIcon = resendIcon;

    this.contentLayout = contentLayout;

    this.contentText = contentText;

    this.timeText = timeText;

    this.typeText = typeText;

  }

}
