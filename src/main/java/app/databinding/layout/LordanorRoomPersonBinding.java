/*
 * Declares the view references for a room member panel: portrait, gender, capacity and team icons;
 * a RecyclerView named functionList; and AppCompatTextViews for coins, order count, grade, name,
 * online state, speaking and taking orders. It also holds two plain Views for the grade and coin
 * areas. The bean field carries the player that setBean in an implementation renders.
 */
package app.databinding.layout;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.zennerel.model.data.lordanor.LordanorRoomPersonInfoBean;

public abstract class LordanorRoomPersonBinding extends ViewDataBinding {
  public final AppCompatImageView capacityIcon;

  public final AppCompatTextView coinsText;

  public final View coinsView;

  public final AppCompatImageView genderIcon;

  public final AppCompatTextView gradeText;

  public final View gradeView;

  public final RecyclerView functionList;

  public final AppCompatTextView nameText;

  public final AppCompatTextView onlineText;

  public final AppCompatTextView orderText;

  public final AppCompatImageView portraitIcon;

  public final AppCompatTextView speakText;

  public final AppCompatTextView takeOrderText;

  public final AppCompatImageView teamIcon;

  /**
   * Public and non-final so the subclass setter can replace it. executeBindings reads it and
   * tolerates null.
   */
  public LordanorRoomPersonInfoBean.Player bean;

  /**
   * Parameters group the image views first, then the list, the text views and finally the plain
   * Views. This differs from the field order, and a subclass must cast its slots in exactly this
   * sequence.
   */
  public LordanorRoomPersonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView capacityIcon, AppCompatImageView genderIcon,
      AppCompatImageView portraitIcon, AppCompatImageView teamIcon, RecyclerView functionList,
      AppCompatTextView coinsText, AppCompatTextView orderText, AppCompatTextView gradeText,
      AppCompatTextView nameText, AppCompatTextView onlineText, AppCompatTextView speakText,
      AppCompatTextView takeOrderText, View coinsView, View gradeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.capacityIcon = capacityIcon;
    this.genderIcon = genderIcon;
    this.portraitIcon = portraitIcon;
    this.teamIcon = teamIcon;
    this.functionList = functionList;
    this.coinsText = coinsText;
    this.orderText = orderText;
    this.gradeText = gradeText;
    this.nameText = nameText;
    this.onlineText = onlineText;
    this.speakText = speakText;
    this.takeOrderText = takeOrderText;
    this.coinsView = coinsView;
    this.gradeView = gradeView;
  }

  public abstract void setBean(LordanorRoomPersonInfoBean.Player bean);
}
