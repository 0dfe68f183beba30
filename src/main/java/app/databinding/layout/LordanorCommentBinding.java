/*
 * Declares the view references for a comment row: an avatar image and TextViews for name, time,
 * content and like count. The views are final and fixed at construction. The public comment field
 * is left for an implementation of setItemData to fill before the row is rebound.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import me.zennerel.model.data.lordanor.Comment;

public abstract class LordanorCommentBinding extends ViewDataBinding {
  public final AppCompatImageView avatarIcon;

  public final TextView contentText;

  public final TextView likeCountText;

  public final TextView nameText;

  public final TextView timeText;

  public Comment comment;

  public LordanorCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView avatarIcon, TextView nameText, TextView timeText, TextView contentText,
      TextView likeCountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIcon = avatarIcon;
    this.nameText = nameText;
    this.timeText = timeText;
    this.contentText = contentText;
    this.likeCountText = likeCountText;
  }

  public abstract void setItemData(Comment itemData);
}
