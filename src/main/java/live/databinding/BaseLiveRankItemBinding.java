/*
 * Abstract binding base for a live rank item layout that keeps four view references as public
 * final fields. Subclasses supply them once, through the constructor.
 */
package live.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class BaseLiveRankItemBinding extends ViewDataBinding {
    public final ImageView borderImage;
    public final ImageView crownImage;
    public final FrameLayout rootLayout;
    public final AppCompatImageView rankTopImage;

    /**
     * Arguments are positional and differ from the field declaration order. A subclass must pass
     * the border image, rank top image, root frame, then crown image.
     */
    public BaseLiveRankItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView borderImage, AppCompatImageView rankTopImage, FrameLayout rootLayout, ImageView crownImage) {
        super(bindingComponent, root, localFieldCount);
        this.borderImage = borderImage;
        this.rankTopImage = rankTopImage;
        this.rootLayout = rootLayout;
        this.crownImage = crownImage;
    }
}
