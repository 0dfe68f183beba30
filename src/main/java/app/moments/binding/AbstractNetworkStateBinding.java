/*
 * Base binding for a network-state layout that exposes its container and label views. The
 * constructor also accepts an action text view but keeps it in no field.
 */
package app.moments.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractNetworkStateBinding extends ViewDataBinding {

    public final LinearLayout container;

    public final TextView labelText;

    public AbstractNetworkStateBinding(Object bindingComponent, View root_, int localFieldCount
        , LinearLayout container, TextView labelText, TextView actionText
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.container = container;
        this.labelText = labelText;
    }

}
