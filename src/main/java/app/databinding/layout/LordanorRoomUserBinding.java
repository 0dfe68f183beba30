/*
 * Declares the view references for a user card in a room list: avatar image, voice player view,
 * rank view, and AppCompatTextViews for coins, order count, description, grade, name, online state
 * and price unit. It also holds plain Views for the grade and coin areas. The user field holds the
 * list entry that setItemData in an implementation renders.
 */
package app.databinding.layout;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import me.zennerel.common.widget.AudioPlayView;
import me.zennerel.core.weight.LordanorSkillRankView;
import me.zennerel.model.data.lordanor.LordanorRoomPersonListBean;

public abstract class LordanorRoomUserBinding extends ViewDataBinding {
  public final AppCompatImageView avatarIcon;

  public final AudioPlayView voiceView;

  public final AppCompatTextView coinsText;

  public final View coinsView;

  public final AppCompatTextView descText;

  public final AppCompatTextView gradeText;

  public final View gradeView;

  public final AppCompatTextView nameText;

  public final AppCompatTextView onlineText;

  public final AppCompatTextView orderCountText;

  public final AppCompatTextView priceUnitText;

  /**
   * The implementation passes this view to TextViewBindingAdapter.setText, so it must be a
   * TextView subtype.
   */
  public final LordanorSkillRankView rankView;

  /**
   * Public and non-final so the subclass setter can swap it. A null value is tolerated when the
   * card is bound.
   */
  public LordanorRoomPersonListBean.User user;

  /**
   * A subclass must supply its cast slots in this parameter order, which differs from the field
   * order.
   */
  public LordanorRoomUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView avatarIcon, AudioPlayView voiceView, AppCompatTextView coinsText,
      AppCompatTextView orderCountText, AppCompatTextView descText, AppCompatTextView gradeText,
      AppCompatTextView nameText, AppCompatTextView onlineText, AppCompatTextView priceUnitText,
      LordanorSkillRankView rankView, View coinsView, View gradeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIcon = avatarIcon;
    this.voiceView = voiceView;
    this.coinsText = coinsText;
    this.orderCountText = orderCountText;
    this.descText = descText;
    this.gradeText = gradeText;
    this.nameText = nameText;
    this.onlineText = onlineText;
    this.priceUnitText = priceUnitText;
    this.rankView = rankView;
    this.coinsView = coinsView;
    this.gradeView = gradeView;
  }

  public abstract void setItemData(LordanorRoomPersonListBean.User itemData);
}
