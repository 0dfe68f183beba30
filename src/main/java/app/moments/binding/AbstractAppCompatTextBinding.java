/*
 * Base binding for a layout whose single exposed view is an AppCompatTextView; a subclass
 * constructor passes the inflated view up, and it is stored once in textView.
 */
package app.moments.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractAppCompatTextBinding extends ViewDataBinding {

    public final AppCompatTextView textView;

    public AbstractAppCompatTextBinding(Object bindingComponent, View root_, int localFieldCount
        , AppCompatTextView textView
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.textView = textView;
    }

}
