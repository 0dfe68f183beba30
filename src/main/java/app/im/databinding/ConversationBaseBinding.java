/*
 * Holds the avatar image and four text views of a conversation layout (description, name, time and
 * unread count) as public final fields. A subclass passes in the views it has found, and the
 * constructor stores them.
 */
package app.im.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class ConversationBaseBinding extends androidx.databinding.ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView avatarImage;
  public final androidx.appcompat.widget.AppCompatTextView describeText;
  public final androidx.appcompat.widget.AppCompatTextView nameText;
  public final androidx.appcompat.widget.AppCompatTextView timeText;
  public final androidx.appcompat.widget.AppCompatTextView unreadCountText;
  /**
   * Forwards the component, root and field count to ViewDataBinding. It then copies each of the
   * five views into its field, for example tvUnreadCount into unreadCountText.
   */
  public ConversationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivAvatar, AppCompatTextView tvDescribe, AppCompatTextView tvName,
      AppCompatTextView tvTime, AppCompatTextView tvUnreadCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = ivAvatar;
    this.describeText = tvDescribe;
    this.nameText = tvName;
    this.timeText = tvTime;
    this.unreadCountText = tvUnreadCount;
  }
}
