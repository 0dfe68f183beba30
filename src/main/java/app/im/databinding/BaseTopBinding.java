/*
 * Abstract parent for a top bar binding. It keeps an AlmightyView, a title text and a close icon
 * as public final fields, all filled once in the constructor.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseTopBinding extends ViewDataBinding {
    public final me.zennerel.core.components.almightyview.AlmightyView almightyView;
    public final androidx.appcompat.widget.AppCompatImageView closeIcon;
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public BaseTopBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.zennerel.core.components.almightyview.AlmightyView almightyView
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatImageView closeIcon
    ) {
        // titleText comes before closeIcon in the parameter list, although the fields are declared
        // the other way round.
        super(_bindingComponent, _root, _localFieldCount);
        this.almightyView = almightyView;
        this.titleText = titleText;
        this.closeIcon = closeIcon;
    }
}
