/*
 * Holds a typed reference to the avatar image view of an item layout, set once in the constructor
 * and readable by callers.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class AvatarItemBinding extends ViewDataBinding {
  public final AppCompatImageView avatarIcon;

  public AvatarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView avatarIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIcon = avatarIcon;
  }
}
