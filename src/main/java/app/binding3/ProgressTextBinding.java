/*
 * Abstract binding that exposes a loading ProgressBar and a description TextView; the concrete
 * subclass passes them in from its slot array after ViewDataBinding is constructed.
 */
package app.binding3;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressTextBinding extends ViewDataBinding {

    public final ProgressBar progressLoading;

    public final TextView tvDescribe;

    public ProgressTextBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar progressLoading,
                               TextView tvDescribe) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressLoading = progressLoading;
        this.tvDescribe = tvDescribe;
    }

}
