/*
 * Base binding that keeps the included search bar binding and registers it as a contained child
 * during construction, for subclasses such as ToolbarSearchFrameImplBinding.
 */
package user.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarSearchFrameBinding extends ViewDataBinding
{

    public final SearchBarBinding toolbarSearch;

    public ToolbarSearchFrameBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout flContent, SearchBarBinding toolbarSearch)
    {
        super(bindingComponent, root, localFieldCount);
        this.toolbarSearch = toolbarSearch;
        setContainedBinding(this.toolbarSearch);
    }
}
