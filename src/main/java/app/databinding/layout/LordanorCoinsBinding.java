/*
 * Holds direct references to the views of a coin layout: the root ConstraintLayout and nine
 * TextViews for a title, five coin entries, a balance pair and a send entry. No bindable variable
 * or setter is declared, so a subclass only has to wire up the views.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LordanorCoinsBinding extends ViewDataBinding {
  public final TextView tvBalance;

  public final TextView tvCoins1;

  public final TextView tvCoins2;

  public final TextView tvCoins3;

  public final TextView tvCoins4;

  public final TextView tvCoins5;

  public final TextView tvCoinsBalance;

  public final TextView tvCoinsSend;

  public final androidx.constraintlayout.widget.ConstraintLayout root;

  public final TextView tvTitle;

  /**
   * A subclass must pass its mapped views in this parameter order, which differs from the field
   * declaration order. Each argument is stored once and never reassigned.
   */
  public LordanorCoinsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, TextView tvBalance, TextView tvCoins1, TextView tvCoins2,
      TextView tvCoins3, TextView tvCoins4, TextView tvCoins5, TextView tvCoinsBalance,
      TextView tvCoinsSend, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.tvBalance = tvBalance;
    this.tvCoins1 = tvCoins1;
    this.tvCoins2 = tvCoins2;
    this.tvCoins3 = tvCoins3;
    this.tvCoins4 = tvCoins4;
    this.tvCoins5 = tvCoins5;
    this.tvCoinsBalance = tvCoinsBalance;
    this.tvCoinsSend = tvCoinsSend;
    this.tvTitle = tvTitle;
  }
}
