/*
 * Abstract view binding that keeps two text views of an inflated layout as fields. Of its five
 * view parameters, only the first two are stored, matched by position, so a subclass must pass
 * them first.
 */
package app.moments.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class MomentUserBinding extends ViewDataBinding {

    public final AppCompatTextView primaryText;
    public final AppCompatTextView secondaryText;

    public MomentUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             AppCompatTextView primaryText, AppCompatTextView secondaryText,
                             View firstView, View secondView, View thirdView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
