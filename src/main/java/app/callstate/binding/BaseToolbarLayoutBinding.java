package app.callstate.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of base_toolbar_layout, the toolbar that screens include: the toolbar and its title.
 * BaseToolbarLayoutBinding2 binds it.
 */
public abstract class BaseToolbarLayoutBinding extends ViewDataBinding {

    public final Toolbar toolbar;
    public final TextView toolbarTitle;

    protected BaseToolbarLayoutBinding(Object bindingComponent, View root, int localFieldCount,
            Toolbar toolbar, TextView toolbarTitle) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }
}
