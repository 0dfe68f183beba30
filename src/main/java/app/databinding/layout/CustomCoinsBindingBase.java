package app.databinding.layout;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the custom coins dialog. Holds the amount field, close button and submit button.
 */
public abstract class CustomCoinsBindingBase extends ViewDataBinding {

    public final EditText coinsEditText;
    public final ImageView closeButton;
    public final TextView submitButton;

    /**
     * Parameter order is fixed here, and the subclass supplies each view from its slot to match.
     */
    public CustomCoinsBindingBase(Object bindingComponent, View root, int _localFieldCount
            , EditText coinsEditText
            , ImageView closeButton
            , TextView submitButton
            , TextView titleText) {
        super(bindingComponent, root, _localFieldCount);
        this.coinsEditText = coinsEditText;
        this.closeButton = closeButton;
        this.submitButton = submitButton;
    }
}
