/*
 * Holds the close button and the reward coins view of a coins dialog layout as final fields, so a
 * subclass that maps the layout's views can expose them after passing the binding setup to
 * ViewDataBinding.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import me.zennerel.lordanor.widget.LordanorRewardCoinsView;

public abstract class CoinsDialogBindingBase extends ViewDataBinding {

    public final ImageView ivClose;

    public final LordanorRewardCoinsView coinsView;

    public CoinsDialogBindingBase(Object bindingComponent,
                                  View root,
                                  int _localFieldCount
            , ImageView ivClose
            , LordanorRewardCoinsView coinsView) {
        super(bindingComponent, root, _localFieldCount);
        this.ivClose = ivClose;
        this.coinsView = coinsView;
    }
}
