/*
 * Base binding that exposes no views of its own; subclasses keep whatever view fields they need.
 */
package app.moments.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractSingleViewBinding extends ViewDataBinding {

    public AbstractSingleViewBinding(Object bindingComponent, View root_, int
        localFieldCount) {
        super(bindingComponent, root_, localFieldCount);
    }
}
