/*
 * Abstract data-binding base for an effect list item. A subclass passes in the root layout, icon
 * image and three text views. The constructor forwards the binding bookkeeping to ViewDataBinding
 * and keeps each view in a final public field.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class EffectItemBaseBinding
  extends ViewDataBinding
{
  public final ConstraintLayout mRootLayout;
  public final ImageView mIconImage;
  public final TextView mNameText;
  public final TextView mTimeText;
  public final TextView mUsingText;
  
  /**
   * Parameters are ordered by role (root, icon, name, time, using), so a subclass must pass its
   * array slots by role and not by slot number.
   */
  public EffectItemBaseBinding(Object bindingComponent, View view, int localFieldCount, ConstraintLayout rootLayout, ImageView iconImage, TextView nameText, TextView timeText, TextView usingText)
  {
    super(bindingComponent, view, localFieldCount);
    this.mRootLayout = rootLayout;
    this.mIconImage = iconImage;
    this.mNameText = nameText;
    this.mTimeText = timeText;
    this.mUsingText = usingText;
  }
}
