/*
 * Holds a linear root layout with a label and an action text view for a network error state; a
 * subclass resolves and passes all three views.
 */
package live.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class NetworkErrorBinding extends ViewDataBinding {
    /**
     * Argument order is root, action, label, so the label comes last.
     */
    public NetworkErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout llNetworkErrorRoot, TextView tvNetworkAction, TextView tvNetworkLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llNetworkErrorRoot = llNetworkErrorRoot;
        this.tvNetworkAction = tvNetworkAction;
        this.tvNetworkLabel = tvNetworkLabel;
    }

    public final LinearLayout llNetworkErrorRoot;

    public final TextView tvNetworkAction;

    public final TextView tvNetworkLabel;
}
