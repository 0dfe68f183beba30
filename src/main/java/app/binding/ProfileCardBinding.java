/*
 * Gives typed access to seven views of its layout, an ImageView then six TextViews, through final
 * fields. ProfileCardBindingImpl fills them once from slots 1 to 7 in that same order, and no
 * variables are declared.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout call_item_call_history: one field per view id.
 */
public abstract class ProfileCardBinding extends ViewDataBinding {
  public final android.widget.ImageView ivAvatar;
  public final android.widget.TextView ivGuideTip;
  public final android.widget.TextView reportText;
  public final android.widget.TextView tvDuration;
  public final android.widget.TextView tvFav;
  public final android.widget.TextView tvNickname;
  public final android.widget.TextView tvStart;

  protected ProfileCardBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivAvatar, android.widget.TextView ivGuideTip, android.widget.TextView reportText, android.widget.TextView tvDuration, android.widget.TextView tvFav, android.widget.TextView tvNickname, android.widget.TextView tvStart) {
    // ViewDataBinding is set up first with _localFieldCount observed fields, and the views are
    // stored after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivGuideTip = ivGuideTip;
    this.reportText = reportText;
    this.tvDuration = tvDuration;
    this.tvFav = tvFav;
    this.tvNickname = tvNickname;
    this.tvStart = tvStart;
  }
}
