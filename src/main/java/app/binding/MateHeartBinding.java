/*
 * Gives typed access to nine views of its layout, five ImageViews followed by four TextViews,
 * through final fields. MateHeartBindingImpl passes them from slots 1 to 9 in that same order, and
 * the only work here is storing them once the base constructor has run.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout dialog_discover_match_success: one field per view id.
 */
public abstract class MateHeartBinding extends ViewDataBinding {
  public final android.widget.ImageView ivLeftAvatar;
  public final android.widget.ImageView ivLeftHeart;
  public final android.widget.ImageView ivMainHeart;
  public final android.widget.ImageView ivRightAvatar;
  public final android.widget.ImageView ivRightHeart;
  public final android.widget.TextView tvCancel;
  public final android.widget.TextView tvMateHint;
  public final android.widget.TextView tvToIm;
  public final android.widget.TextView tvToMain;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its tracking of observed fields by it;
   * MateHeartBindingImpl passes 0, so nothing is observed.
   */
  protected MateHeartBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivLeftAvatar, android.widget.ImageView ivLeftHeart, android.widget.ImageView ivMainHeart, android.widget.ImageView ivRightAvatar, android.widget.ImageView ivRightHeart, android.widget.TextView tvCancel, android.widget.TextView tvMateHint, android.widget.TextView tvToIm, android.widget.TextView tvToMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLeftAvatar = ivLeftAvatar;
    this.ivLeftHeart = ivLeftHeart;
    this.ivMainHeart = ivMainHeart;
    this.ivRightAvatar = ivRightAvatar;
    this.ivRightHeart = ivRightHeart;
    this.tvCancel = tvCancel;
    this.tvMateHint = tvMateHint;
    this.tvToIm = tvToIm;
    this.tvToMain = tvToMain;
  }
}
