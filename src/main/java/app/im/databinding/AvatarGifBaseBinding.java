/*
 * Holds three views of an avatar-with-GIF layout as public final fields: the avatar, the animated
 * GIF and the time text. The constructor sets each one once, and callers read them after a
 * subclass has found the views.
 */
package app.im.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.zennerel.core.weight.AvatarView;

import pl.droidsonroids.gif.GifImageView;

public abstract class AvatarGifBaseBinding extends androidx.databinding.ViewDataBinding {
  public final me.zennerel.core.weight.AvatarView avatar;
  public final pl.droidsonroids.gif.GifImageView faceGif;
  public final android.widget.TextView timeText;
  /**
   * Passes the component, root and local field count up to ViewDataBinding. It then stores
   * ivAvatar, ivFaceGif and tvTime in avatar, faceGif and timeText.
   */
  public AvatarGifBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flAvatar, AvatarView ivAvatar, GifImageView ivFaceGif, ImageView ivGender,
      TextView tvName, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = ivAvatar;
    this.faceGif = ivFaceGif;
    this.timeText = tvTime;
  }
}
