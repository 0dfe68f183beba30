/*
 * Abstract binding for a screen with an included toolbar layout plus title and subtitle texts. It
 * keeps references to the toolbar binding and those two texts, and it registers the toolbar
 * through setContainedBinding so that the included binding is tied to this one.
 */
package app.binding3;

import app.callstate.binding.BaseToolbarLayoutBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarTextBinding extends ViewDataBinding {

    public final BaseToolbarLayoutBinding toolbar;

    public final TextView titleText;

    public final TextView subtitleText;

    public ToolbarTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              BaseToolbarLayoutBinding toolbar
            , ImageView imageView
            , TextView titleText
            , TextView secondText
            , TextView thirdText
            , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        setContainedBinding(this.toolbar);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
