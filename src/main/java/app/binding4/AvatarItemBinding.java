/*
 * Abstract data-binding base for an avatar list item: a subclass resolves six views and passes
 * them in, and three of them, the root layout, avatar image and divider, become public final
 * fields.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AvatarItemBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView avatarImage;
    public final View dividerView;

    /**
     * extraImage and captionText are accepted but never stored.
     */
    public AvatarItemBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout rootLayout
            , ImageView extraImage
            , ImageView avatarImage
            , TextView captionText
            , View dividerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.dividerView = dividerView;
    }

}
