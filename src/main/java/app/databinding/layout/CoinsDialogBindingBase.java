package app.databinding.layout;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import me.zennerel.lordanor.widget.LordanorRewardCoinsView;

/**
 * Base for the coins dialog binding. Holds its close button and coins view, both set once in the
 * constructor.
 */
public abstract class CoinsDialogBindingBase extends ViewDataBinding {

    public final ImageView closeButton;

    public final LordanorRewardCoinsView coinsView;

    public CoinsDialogBindingBase(Object bindingComponent,
                                  View root,
                                  int _localFieldCount
            , ImageView closeButton
            , LordanorRewardCoinsView coinsView) {
        super(bindingComponent, root, _localFieldCount);
        this.closeButton = closeButton;
        this.coinsView = coinsView;
    }
}
