/*
 * Abstract base for the indicator binding; its constructor hands component, root and local field
 * count to ViewDataBinding and keeps no view fields.
 */
package live.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class IndicatorBaseBinding extends ViewDataBinding
{

    // constructor

    public IndicatorBaseBinding(Object bindingComponent
            , View root, int localFieldCount
            , ImageView indicatorIcon)
    {
        super(bindingComponent, root, localFieldCount);
    }
}
