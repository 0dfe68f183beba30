package app.databinding.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import me.zennerel.model.data.lordanor.LordanorOrders;

/**
 * Typed holder for one order row. The constructor sets each final view field once, and the
 * subclass redraws skill name, price and name from the order.
 */
public abstract class LordanorOrderItemBinding extends ViewDataBinding {
  public final AppCompatImageView avatarIcon;

  public final TextView coinsText;

  public final AppCompatImageView gameIcon;

  public final ImageView genderIcon;

  public final TextView leftText;

  public final TextView midText;

  public final TextView nameText;

  public final TextView orderStateText;

  public final TextView priceUnitText;

  public final TextView rightText;

  public final TextView timeText;

  /**
   * Last value passed to setItemData, which the layout names itemData. Assigning it directly
   * triggers no redraw.
   */
  public LordanorOrders.Order order;

  /**
   * Arguments must come in this order, which differs from field declaration order.
   */
  public LordanorOrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView avatarIcon, AppCompatImageView gameIcon, ImageView genderIcon,
      TextView coinsText, TextView leftText, TextView midText, TextView nameText,
      TextView orderStateText, TextView priceUnitText, TextView rightText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIcon = avatarIcon;
    this.gameIcon = gameIcon;
    this.genderIcon = genderIcon;
    this.coinsText = coinsText;
    this.leftText = leftText;
    this.midText = midText;
    this.nameText = nameText;
    this.orderStateText = orderStateText;
    this.priceUnitText = priceUnitText;
    this.rightText = rightText;
    this.timeText = timeText;
  }

  public abstract void setItemData(LordanorOrders.Order itemData);
}
