/*
 * Abstract holder that keeps a background view, an image view and a text view as public final
 * fields, filled once by a subclass such as TypeCardBinding.
 */
package live.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TypeTitleBinding extends ViewDataBinding {
    public final View background;
    public final ImageView icon;
    public final TextView title;

    public TypeTitleBinding(Object bindingComponent, View root, int localFieldCount
            , View background, ImageView icon, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.background = background;
        this.icon = icon;
        this.title = title;


    }


}
