/*
 * Exposes the coin amount input, the close button and the submit text of a custom coins dialog as
 * final fields; a subclass supplies the views from the inflated layout and passes the binding
 * setup to ViewDataBinding.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CustomCoinsBindingBase extends ViewDataBinding {

    public final EditText etCoins;
    public final ImageView ivClose;
    public final TextView tvSubmit;

    public CustomCoinsBindingBase(Object bindingComponent, View root, int _localFieldCount
            , EditText etCoins
            , ImageView ivClose
            , TextView tvSubmit
            , TextView titleText) {
        super(bindingComponent, root, _localFieldCount);
        this.etCoins = etCoins;
        this.ivClose = ivClose;
        this.tvSubmit = tvSubmit;
    }
}
