/*
 * Declares the view references for an order list item: avatar, game and gender icons, plus
 * TextViews for coins, name, order state, price unit, time and left, middle and right labels. The
 * order field holds the data a subclass renders, and setItemData is the entry point that stores
 * it.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import me.zennerel.model.data.lordanor.LordanorOrders;

public abstract class LordanorOrderItemBinding extends ViewDataBinding {
  public final AppCompatImageView avatarIcon;

  public final TextView tvCoins;

  public final AppCompatImageView gameIcon;

  public final ImageView genderIcon;

  public final TextView tvLeft;

  public final TextView tvMid;

  public final TextView nameText;

  public final TextView orderStateText;

  public final TextView priceUnitText;

  public final TextView tvRight;

  public final TextView timeText;

  /**
   * Public and non-final so that the subclass setter can replace it and executeBindings can read
   * it. A null value is allowed.
   */
  public LordanorOrders.Order order;

  public LordanorOrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView avatarIcon, AppCompatImageView gameIcon, ImageView genderIcon,
      TextView tvCoins, TextView tvLeft, TextView tvMid, TextView nameText,
      TextView orderStateText, TextView priceUnitText, TextView tvRight, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIcon = avatarIcon;
    this.gameIcon = gameIcon;
    this.genderIcon = genderIcon;
    this.tvCoins = tvCoins;
    this.tvLeft = tvLeft;
    this.tvMid = tvMid;
    this.nameText = nameText;
    this.orderStateText = orderStateText;
    this.priceUnitText = priceUnitText;
    this.tvRight = tvRight;
    this.timeText = timeText;
  }

  public abstract void setItemData(LordanorOrders.Order itemData);
}
