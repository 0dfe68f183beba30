/*
 * Abstract base for the loading layout binding; its constructor forwards component, root and local
 * field count to ViewDataBinding and stores no view fields.
 */
package live.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LoadingBaseBinding extends ViewDataBinding
{

    // constructor

    public LoadingBaseBinding(Object bindingComponent
            , View root, int localFieldCount
            , ProgressBar progressLoading
            , TextView describeText)
    {
        super(bindingComponent, root, localFieldCount);
    }
}
