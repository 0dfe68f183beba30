/*
 * Holds direct references to a cover image view and a title text view for one inflated layout, on
 * top of the inherited binding machinery; a subclass must resolve both views and hand them to the
 * constructor.
 */
package live.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EntranceBinding extends ViewDataBinding {
    public final ImageView ivEntranceCover;
    public final TextView tvEntranceTitle;

    /**
     * Both fields are final, so each view must already be found when this constructor runs;
     * nothing here can replace them later.
     */
    public EntranceBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivEntranceCover, TextView tvEntranceTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivEntranceCover = ivEntranceCover;
        this.tvEntranceTitle = tvEntranceTitle;
    }
}
