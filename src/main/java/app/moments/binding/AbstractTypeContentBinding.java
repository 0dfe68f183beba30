/*
 * Base binding for a layout that pairs a text view with a content view. Both are passed in by the
 * subclass, text view first, and stored as final fields for callers.
 */
package app.moments.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractTypeContentBinding extends ViewDataBinding {

    public final View contentView;

    public final AppCompatTextView textView;

    public AbstractTypeContentBinding(Object bindingComponent, View root_, int localFieldCount
        , AppCompatTextView textView, View contentView
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.textView = textView;
        this.contentView = contentView;
    }

}
