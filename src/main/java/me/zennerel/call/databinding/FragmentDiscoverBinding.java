/*
 * Holds final references to the discover screen's views, set once by a subclass constructor
 * through ViewDataBinding. They cover a loading part (its Group, avatar and hint), the content
 * (its Group and the list), two pairs of background images, the state texts for two of them, and a
 * vertical seek bar.
 */
package me.zennerel.call.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_discover: one field per view id.
 */
public abstract class FragmentDiscoverBinding extends ViewDataBinding {
  /**
   * These are ConstraintLayout Groups, so a group's visibility applies to every view it
   * references. Switching between loading and content takes one call on each group.
   */
  public final androidx.constraintlayout.widget.Group groupContent;
  public final androidx.constraintlayout.widget.Group groupLoading;
  public final me.zennerel.core.weight.AvatarView loadingAvatar;
  public final androidx.recyclerview.widget.RecyclerView rvDiscover;
  public final android.widget.TextView tvDiscoveryAnonymousIm1State;
  public final android.widget.TextView tvDiscoveryGarrotor1State;
  public final android.widget.TextView tvLoadingHint;
  public final android.widget.TextView tvSetTags;
  public final android.widget.ImageView viewDiscoveryAnonymousIm1Bg;
  public final android.widget.ImageView viewDiscoveryAnonymousImBg;
  public final android.widget.ImageView viewDiscoveryGarrotor1Bg;
  public final android.widget.ImageView viewDiscoveryGarrotorBg;
  /**
   * ivItemCancel and ivItemMate are typed as plain View, so only View methods apply without a
   * cast.
   */
  public final android.view.View ivItemCancel;
  public final android.view.View ivItemMate;
  public final com.custom.view.VerticalSeekBar vsb;

  /**
   * Assignment follows parameter order. Several parameters share a type (four ImageViews, four
   * TextViews), so a subclass that swaps two of them still compiles and binds the wrong view.
   */
  protected FragmentDiscoverBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.Group groupContent, androidx.constraintlayout.widget.Group groupLoading, me.zennerel.core.weight.AvatarView loadingAvatar, androidx.recyclerview.widget.RecyclerView rvDiscover, android.widget.TextView tvDiscoveryAnonymousIm1State, android.widget.TextView tvDiscoveryGarrotor1State, android.widget.TextView tvLoadingHint, android.widget.TextView tvSetTags, android.widget.ImageView viewDiscoveryAnonymousIm1Bg, android.widget.ImageView viewDiscoveryAnonymousImBg, android.widget.ImageView viewDiscoveryGarrotor1Bg, android.widget.ImageView viewDiscoveryGarrotorBg, android.view.View ivItemCancel, android.view.View ivItemMate, com.custom.view.VerticalSeekBar vsb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupContent = groupContent;
    this.groupLoading = groupLoading;
    this.loadingAvatar = loadingAvatar;
    this.rvDiscover = rvDiscover;
    this.tvDiscoveryAnonymousIm1State = tvDiscoveryAnonymousIm1State;
    this.tvDiscoveryGarrotor1State = tvDiscoveryGarrotor1State;
    this.tvLoadingHint = tvLoadingHint;
    this.tvSetTags = tvSetTags;
    this.viewDiscoveryAnonymousIm1Bg = viewDiscoveryAnonymousIm1Bg;
    this.viewDiscoveryAnonymousImBg = viewDiscoveryAnonymousImBg;
    this.viewDiscoveryGarrotor1Bg = viewDiscoveryGarrotor1Bg;
    this.viewDiscoveryGarrotorBg = viewDiscoveryGarrotorBg;
    this.ivItemCancel = ivItemCancel;
    this.ivItemMate = ivItemMate;
    this.vsb = vsb;
  }
}
