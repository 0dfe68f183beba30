/*
 * Abstract data-binding base for a blocked-user list row. It holds the avatar image and the time
 * and name texts, plus the BlockUser that a subclass's setBlockUser stores and binds into those
 * texts.
 */
package app.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import me.zennerel.model.data.user.BlockUser;

public abstract class BlockUserBaseBinding
  extends ViewDataBinding
{
  public final AppCompatImageView mAvatarImage;
  public final TextView mTimeText;
  public final TextView mNameText;
  public BlockUser mBlockUser;
  
  public BlockUserBaseBinding(Object bindingComponent, View view, int localFieldCount, AppCompatImageView avatarImage, TextView timeText, TextView nameText)
  {
    super(bindingComponent, view, localFieldCount);
    this.mAvatarImage = avatarImage;
    this.mTimeText = timeText;
    this.mNameText = nameText;
  }
  
  public abstract void setBlockUser(BlockUser blockUser);
}
