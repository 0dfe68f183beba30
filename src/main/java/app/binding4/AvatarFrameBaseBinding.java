/*
 * Abstract data-binding base for an avatar frame list item. A subclass resolves five views from
 * the inflated tree and passes them to the constructor. The constructor hands the binding
 * bookkeeping to ViewDataBinding and keeps each view in a final public field.
 */
package app.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.weight.AvatarView;

public abstract class AvatarFrameBaseBinding
  extends ViewDataBinding
{
  public final ConstraintLayout mRootLayout;
  public final AvatarView mAvatarView;
  public final TextView mNameText;
  public final TextView mTimeText;
  public final TextView mUsingText;
  
  /**
   * The parameters are in layout order by role (root, avatar, name, time, using), so a subclass
   * must pass its array slots by role and not by slot number.
   */
  public AvatarFrameBaseBinding(Object bindingComponent, View view, int localFieldCount, ConstraintLayout rootLayout, AvatarView avatarView, TextView nameText, TextView timeText, TextView usingText)
  {
    super(bindingComponent, view, localFieldCount);
    this.mRootLayout = rootLayout;
    this.mAvatarView = avatarView;
    this.mNameText = nameText;
    this.mTimeText = timeText;
    this.mUsingText = usingText;
  }
}
