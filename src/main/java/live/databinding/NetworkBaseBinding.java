/*
 * Holds the views of the network error layout for subclasses: the container, a label and an action
 * text, stored as public final fields in the order the constructor receives them.
 */
package live.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base on live_layout_network_error.xml.
 */
public abstract class NetworkBaseBinding extends ViewDataBinding
{

    // fields with ids

    public final LinearLayout networkContainer;
    public final TextView networkLabel;
    public final TextView networkAction;

    // constructor

    public NetworkBaseBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout networkContainer
            , TextView networkLabel
            , TextView networkAction)
    {
        super(bindingComponent, root, localFieldCount);

        this.networkContainer = networkContainer;
        this.networkLabel = networkLabel;
        this.networkAction = networkAction;
    }
}
