/*
 * Holds typed references to a coins dialog's views: the coins layout, the root layout, the close
 * image and the free-coins text. Subclasses cast these from a bindings array and pass them in.
 */
package app.im.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CoinsDialogBaseBinding extends ViewDataBinding {
    public final ConstraintLayout coinsLayout;
    public final ConstraintLayout rootLayout;
    public final ImageView closeImage;
    public final TextView freeCoinsText;

    /**
     * Each view is stored exactly as given, and localFieldCount is forwarded to ViewDataBinding.
     */
    public CoinsDialogBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout coinsLayout, ConstraintLayout rootLayout, ImageView closeImage, TextView freeCoinsText) {
        super(bindingComponent, root, localFieldCount);
        this.coinsLayout = coinsLayout;
        this.rootLayout = rootLayout;
        this.closeImage = closeImage;
        this.freeCoinsText = freeCoinsText;
    }
}
