/*
 * Stores four AppCompatImageView references that the subclass constructor passes in the order of
 * its id table, slots 1 to 4, so callers reach the views without a lookup. The class adds no
 * variables or behaviour to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout loading_discover_avatar: one field per view id.
 */
public abstract class LoadingAvatarBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView avatar1;
  public final androidx.appcompat.widget.AppCompatImageView avatar2;
  public final androidx.appcompat.widget.AppCompatImageView avatar3;
  public final androidx.appcompat.widget.AppCompatImageView ivAvatar;

  protected LoadingAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView avatar1, androidx.appcompat.widget.AppCompatImageView avatar2, androidx.appcompat.widget.AppCompatImageView avatar3, androidx.appcompat.widget.AppCompatImageView ivAvatar) {
    // Views are assigned after the base constructor returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar1 = avatar1;
    this.avatar2 = avatar2;
    this.avatar3 = avatar3;
    this.ivAvatar = ivAvatar;
  }
}
