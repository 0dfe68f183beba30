/*
 * Holds typed references to 23 views of a user card layout plus one layout variable, the bean. The
 * views arrive once through the constructor from MatePersonItemBindingImpl, in the same order as
 * its slots 1 to 23. The bean goes the other way: callers set it through setBean, which the
 * subclass implements to store it in mBean and schedule a rebind, and getBean reads it back.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_discover_user_info: one field per view id.
 */
public abstract class MatePersonItemBinding extends ViewDataBinding {
  public final me.zennerel.common.widget.AudioPlayView audioPlayView;
  public final android.widget.ImageView genderImage;
  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so those views
   * are shown or hidden together through it.
   */
  public final androidx.constraintlayout.widget.Group groupLiving;
  public final android.widget.ImageView ivAvatar;
  public final android.widget.ImageView ivLiving;
  public final android.widget.ImageView ivNew;
  public final android.widget.ImageView ivVip;
  public final androidx.recyclerview.widget.RecyclerView rvAvatar;
  public final androidx.recyclerview.widget.RecyclerView rvMutualAffinity;
  public final androidx.recyclerview.widget.RecyclerView rvSelfDescription;
  /**
   * The one view the binding writes: on each rebind, MatePersonItemBindingImpl sets its text from
   * the bean's user name.
   */
  public final android.widget.TextView textView;
  public final androidx.appcompat.widget.AppCompatTextView tvInteractionHint1;
  public final androidx.appcompat.widget.AppCompatTextView tvInteractionHint2;
  public final android.widget.TextView tvMutualAffinity;
  public final android.widget.TextView tvOnlineContent;
  public final android.widget.TextView tvSelfDescription;
  public final android.widget.TextView tvUserMoments;
  public final android.view.View viewAvatarLeft;
  public final android.view.View viewAvatarRight;
  public final android.view.View viewLiving;
  public final android.view.View viewUserInfo1;
  public final android.view.View viewUserInfo2;
  public final me.zennerel.discovery.widget.AvatarViewPager viewpager;

  protected MatePersonItemBinding(Object _bindingComponent, View _root, int _localFieldCount, me.zennerel.common.widget.AudioPlayView audioPlayView, android.widget.ImageView genderImage, androidx.constraintlayout.widget.Group groupLiving, android.widget.ImageView ivAvatar, android.widget.ImageView ivLiving, android.widget.ImageView ivNew, android.widget.ImageView ivVip, androidx.recyclerview.widget.RecyclerView rvAvatar, androidx.recyclerview.widget.RecyclerView rvMutualAffinity, androidx.recyclerview.widget.RecyclerView rvSelfDescription, android.widget.TextView textView, androidx.appcompat.widget.AppCompatTextView tvInteractionHint1, androidx.appcompat.widget.AppCompatTextView tvInteractionHint2, android.widget.TextView tvMutualAffinity, android.widget.TextView tvOnlineContent, android.widget.TextView tvSelfDescription, android.widget.TextView tvUserMoments, android.view.View viewAvatarLeft, android.view.View viewAvatarRight, android.view.View viewLiving, android.view.View viewUserInfo1, android.view.View viewUserInfo2, me.zennerel.discovery.widget.AvatarViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioPlayView = audioPlayView;
    this.genderImage = genderImage;
    this.groupLiving = groupLiving;
    this.ivAvatar = ivAvatar;
    this.ivLiving = ivLiving;
    this.ivNew = ivNew;
    this.ivVip = ivVip;
    this.rvAvatar = rvAvatar;
    this.rvMutualAffinity = rvMutualAffinity;
    this.rvSelfDescription = rvSelfDescription;
    this.textView = textView;
    this.tvInteractionHint1 = tvInteractionHint1;
    this.tvInteractionHint2 = tvInteractionHint2;
    this.tvMutualAffinity = tvMutualAffinity;
    this.tvOnlineContent = tvOnlineContent;
    this.tvSelfDescription = tvSelfDescription;
    this.tvUserMoments = tvUserMoments;
    this.viewAvatarLeft = viewAvatarLeft;
    this.viewAvatarRight = viewAvatarRight;
    this.viewLiving = viewLiving;
    this.viewUserInfo1 = viewUserInfo1;
    this.viewUserInfo2 = viewUserInfo2;
    this.viewpager = viewpager;
  }

  /**
   * Null until the first setBean call; the subclass reads it in executeBindings and treats null as
   * no user name.
   */
  protected me.zennerel.model.data.discover.MatePersonListBean.User mBean;

  /**
   * Subclasses must store the bean in mBean and mark the binding dirty so that the next pass shows
   * it; there is no other path from the bean to the views.
   */
  public abstract void setBean(me.zennerel.model.data.discover.MatePersonListBean.User bean);

  /**
   * Returns whatever setBean stored last, or null before the first call.
   */
  public me.zennerel.model.data.discover.MatePersonListBean.User getBean() {
    return mBean;
  }
}
