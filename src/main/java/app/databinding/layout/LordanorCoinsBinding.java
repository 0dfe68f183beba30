package app.databinding.layout;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Typed holder for the coins layout. It has no variables, so every field is a plain view reference
 * set once in the constructor.
 */
public abstract class LordanorCoinsBinding extends ViewDataBinding {
  public final TextView balanceText;

  public final TextView coins1Text;

  public final TextView coins2Text;

  public final TextView coins3Text;

  public final TextView coins4Text;

  public final TextView coins5Text;

  public final TextView coinsBalanceText;

  public final TextView coinsSendText;

  public final androidx.constraintlayout.widget.ConstraintLayout root;

  public final TextView titleText;

  /**
   * Unlike the other layouts, root arrives through this constructor as the first view argument.
   */
  public LordanorCoinsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, TextView balanceText, TextView coins1Text, TextView coins2Text,
      TextView coins3Text, TextView coins4Text, TextView coins5Text, TextView coinsBalanceText,
      TextView coinsSendText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.balanceText = balanceText;
    this.coins1Text = coins1Text;
    this.coins2Text = coins2Text;
    this.coins3Text = coins3Text;
    this.coins4Text = coins4Text;
    this.coins5Text = coins5Text;
    this.coinsBalanceText = coinsBalanceText;
    this.coinsSendText = coinsSendText;
    this.titleText = titleText;
  }
}
