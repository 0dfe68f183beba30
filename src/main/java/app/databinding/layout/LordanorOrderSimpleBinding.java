/*
 * Declares view references for a compact order row: avatar, game and gender icons, and TextViews
 * for name, order state, price unit and time. It lacks the coin label and the left, middle and
 * right labels of the fuller order item. The order field holds the data that an implementation of
 * setItemData stores before rebinding.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import me.zennerel.model.data.lordanor.LordanorOrders;

public abstract class LordanorOrderSimpleBinding extends ViewDataBinding {
  public final AppCompatImageView avatarIcon;

  public final AppCompatImageView gameIcon;

  public final ImageView genderIcon;

  public final TextView nameText;

  public final TextView orderStateText;

  public final TextView priceUnitText;

  public final TextView timeText;

  /**
   * Left public and non-final so the subclass setter can replace it.
   */
  public LordanorOrders.Order order;

  public LordanorOrderSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView avatarIcon, AppCompatImageView gameIcon, ImageView genderIcon,
      TextView nameText, TextView orderStateText, TextView priceUnitText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIcon = avatarIcon;
    this.gameIcon = gameIcon;
    this.genderIcon = genderIcon;
    this.nameText = nameText;
    this.orderStateText = orderStateText;
    this.priceUnitText = priceUnitText;
    this.timeText = timeText;
  }

  public abstract void setItemData(LordanorOrders.Order itemData);
}
