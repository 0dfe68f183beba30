/*
 * Base binding holding one String variable, text. setText is left abstract so each subclass
 * decides how storing the text leads to a rebind.
 */
package app.moments.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractTextBinding extends ViewDataBinding {

    public String text;

    public AbstractTextBinding(Object bindingComponent, View root_, int
        localFieldCount) {
        super(bindingComponent, root_, localFieldCount);
    }
    public abstract void setText(String text);
}
