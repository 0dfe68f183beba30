/*
 * Abstract binding for a ConstraintLayout with a background image, a play image and an included
 * toolbar binding. The constructor stores the views it receives and registers the toolbar through
 * setContainedBinding, which links the included binding to this one as its container.
 */
package app.binding3;

import app.callstate.binding.BaseToolbarLayoutBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {

    public final ConstraintLayout root;

    public final ImageView backgroundImage;
    public final ImageView playImage;
    public final BaseToolbarLayoutBinding toolbar;

    public ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            ConstraintLayout root,
                            BaseToolbarLayoutBinding toolbar,
                            ImageView backgroundImage,
                            ImageView playImage,
                            TextView messageText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;

        this.toolbar = toolbar;
        // Must follow the toolbar assignment, since it registers the field that was just set.
        setContainedBinding(this.toolbar);
        this.backgroundImage = backgroundImage;
        this.playImage = playImage;
    }
}
