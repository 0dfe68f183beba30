/*
 * Abstract holder that keeps one image view and three text views of a card header as public final
 * fields. A subclass such as LivePluginBinding finds them in the inflated layout and passes them
 * in constructor order, and callers then read the fields directly.
 */
package live.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class CardHeaderBinding extends ViewDataBinding {
    public final AppCompatImageView icon;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView countText;

    public CardHeaderBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatImageView icon, AppCompatTextView titleText, AppCompatTextView subtitleText
            , AppCompatTextView countText, View backgroundView) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;

    }


}
