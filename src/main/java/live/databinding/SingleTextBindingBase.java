/*
 * Keeps the single TextView as a final public field, stored right after ViewDataBinding receives
 * the component, root and local field count.
 */
package live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView textView;

    public SingleTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
