/*
 * Declares typed handles for a chat row that shows an avatar, an animated GIF, a resend icon and a
 * time label. A concrete subclass finds the views and passes them to the constructor, which stores
 * each one in a public final field for callers to read.
 */
package app.im.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.weight.AvatarView;

import pl.droidsonroids.gif.GifImageView;

public abstract class ChatGifMessageBinding extends ViewDataBinding {
    @NonNull
    public final AvatarView avatarView;

    @NonNull
    public final GifImageView faceGifView;

    @NonNull
    public final ImageView resendIcon;

    @NonNull
    public final TextView timeText;


  /**
   * Arguments are positional, so a subclass must pass the views in exactly this order and with
   * these types.
   */
  public ChatGifMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout avatarFl, AvatarView avatarView, GifImageView faceGifView, ImageView genderIcon, ImageView resendIcon, TextView nameText, TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;

    this.faceGifView = faceGifView;

    this.resendIcon = resendIcon;

    this.timeText = timeText;

  }

}
