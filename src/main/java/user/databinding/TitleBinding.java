/*
 * Holds the one title text of a group header, for a subclass to supply after mapping its layout.
 */
package user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * A group header with one title text.
 */
public abstract class TitleBinding extends ViewDataBinding {
    public final TextView tvTitle;

    /**
     * Stores the view as given; TitleBarBindingImpl passes its mapped slot 1.
     */
    public TitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
    }
}
