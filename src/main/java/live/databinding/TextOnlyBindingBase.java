/*
 * Holds one TextView as a final public field, assigned once after ViewDataBinding receives the
 * binding component, root and local field count.
 */
package live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextOnlyBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView textView;

    public TextOnlyBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
