package user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * A row of two texts: the country's name and its dialing code.
 */
public abstract class TextPairBinding extends ViewDataBinding {
    public final TextView tvCountry;
    public final TextView tvPcode;

    public TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvCountry, TextView tvPcode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCountry = tvCountry;
        this.tvPcode = tvPcode;
    }
}
