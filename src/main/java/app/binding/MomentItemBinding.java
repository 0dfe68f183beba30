/*
 * Collects typed references to a moment list item: date and time labels, topic, expandable text,
 * an image list, an audio player, location, comment and like controls, a likers container and a
 * divider. All are final fields set once by the constructor. The layout root is kept as rootLayout
 * so the subclass can clear its tag.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.zennerel.common.widget.AudioPlayView;
import me.zennerel.common.widget.ExpandableTextView;

/**
 * Carries views only; it declares no variables, so nothing here is bound to data.
 */
public abstract class MomentItemBinding extends ViewDataBinding {
  public final AudioPlayView audioPlayView;

  public final ConstraintLayout rvContainer;

  public final RecyclerView momentImages;

  public final ImageView ivLike;

  public final ImageView ivTop;

  public final ConstraintLayout rootLayout;

  public final FrameLayout likersContainer;

  public final TextView tvAnonymous;

  public final TextView tvComment;

  public final TextView tvDate;

  public final TextView tvLikeNum;

  public final AppCompatTextView tvLocation;

  public final TextView tvMomentTopic;

  public final TextView tvMomentVoiceText;

  public final TextView tvTime;

  public final TextView tvYearMonth;

  public final ExpandableTextView expandableContent;

  public final View topDivider;

  /**
   * Twenty views arrive in a fixed order that the subclass's casts must mirror. llTime and
   * bottomDivider are accepted but not kept, so eighteen become fields.
   */
  public MomentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AudioPlayView audioPlayView, ConstraintLayout rvContainer, RecyclerView momentImages,
      ImageView ivLike, ImageView ivTop, LinearLayout llTime, ConstraintLayout rootLayout,
      FrameLayout likersContainer, TextView tvAnonymous, TextView tvComment, TextView tvDate,
      TextView tvLikeNum, AppCompatTextView tvLocation, TextView tvMomentTopic,
      TextView tvMomentVoiceText, TextView tvTime, TextView tvYearMonth,
      ExpandableTextView expandableContent, View bottomDivider, View topDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioPlayView = audioPlayView;
    this.rvContainer = rvContainer;
    this.momentImages = momentImages;
    this.ivLike = ivLike;
    this.ivTop = ivTop;
    // rootLayout receives the binding's root view, which is slot 0 in the subclass's mapping.
    this.rootLayout = rootLayout;
    this.likersContainer = likersContainer;
    this.tvAnonymous = tvAnonymous;
    this.tvComment = tvComment;
    this.tvDate = tvDate;
    this.tvLikeNum = tvLikeNum;
    this.tvLocation = tvLocation;
    this.tvMomentTopic = tvMomentTopic;
    this.tvMomentVoiceText = tvMomentVoiceText;
    this.tvTime = tvTime;
    this.tvYearMonth = tvYearMonth;
    this.expandableContent = expandableContent;
    this.topDivider = topDivider;
  }
}
