/*
 * Abstract parent keeping a subtitle TextView and a title TextView as public final fields. Both
 * share a type, so the constructor's argument order, subtitle first, decides which field holds
 * which view.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseTwoTextBinding extends ViewDataBinding {
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView titleText;
    public BaseTwoTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView subtitleText
        , android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
}
