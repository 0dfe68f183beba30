/*
 * Abstract binding for a tips layout that holds final references to a tips text view and a cancel
 * text view. A concrete subclass supplies both, and they are assigned once after ViewDataBinding
 * is initialised.
 */
package app.im.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TipsBaseBinding extends ViewDataBinding {

    public final TextView tipsText;

    public final TextView cancelText;

    public TipsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              TextView tipsText, TextView cancelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tipsText = tipsText;
        this.cancelText = cancelText;
    }
}
