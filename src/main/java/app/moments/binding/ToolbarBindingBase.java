/*
 * Base for toolbar layout bindings. It exposes the title text and publish text as public final
 * fields, assigned in the constructor after ViewDataBinding receives the component, root and field
 * count.
 */
package app.moments.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBindingBase extends ViewDataBinding {
    public final TextView toolbarTitle;
    public final TextView publishText;

    public ToolbarBindingBase(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar, TextView toolbarTitle, TextView publishText) {
        super(bindingComponent, root, localFieldCount);
        this.toolbarTitle = toolbarTitle;
        this.publishText = publishText;
    }
}
