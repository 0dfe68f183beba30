package user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of user_toolbar_layout, the toolbar that the user screens include: the toolbar and its
 * title. ToolbarTitleBinding binds it.
 */
public abstract class ToolbarTitleBaseBinding extends ViewDataBinding {

    public final Toolbar toolbar;
    public final TextView toolbarTitle;

    protected ToolbarTitleBaseBinding(Object bindingComponent, View root, int localFieldCount,
            Toolbar toolbar, TextView toolbarTitle) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }
}
