/*
 * Base binding for an empty-state layout; it keeps its container, label and action views as final
 * fields, set once from the subclass constructor.
 */
package app.moments.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractEmptyStateBinding extends ViewDataBinding {

    public final LinearLayout container;

    public final TextView actionText;

    public final TextView labelText;

    /**
     * Parameters are positional: labelText comes before actionText here, the reverse of the field
     * declaration order.
     */
    public AbstractEmptyStateBinding(Object bindingComponent, View root_, int localFieldCount
        , LinearLayout container, TextView labelText, TextView actionText
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.container = container;
        this.labelText = labelText;
        this.actionText = actionText;
    }

}
