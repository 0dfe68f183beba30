/*
 * Declares typed handles for a notice row in a chat: an avatar, an icon, a content container with
 * its text, a status label, a time label and a type label. A concrete subclass finds these views
 * and passes them to the constructor, which assigns each field once for callers to read.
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

public abstract class ChatNoticeBinding extends ViewDataBinding {
    @NonNull
    public final AvatarView avatarView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView typeText;


  /**
   * Arguments are positional, and statusText sits between nameText and timeText, so a subclass
   * must follow this exact order.
   */
  public ChatNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout avatarFl, AvatarView avatarView, ImageView genderIcon, ImageView iconImage, RelativeLayout contentLayout, TextView contentText, TextView nameText, TextView statusText, TextView timeText, TextView typeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;

    this.iconImage = iconImage;

    this.contentLayout = contentLayout;

    this.contentText = contentText;

    this.statusText = statusText;

    this.timeText = timeText;

    this.typeText = typeText;

  }

}
