/*
 * Abstract holder for a popup layout that keeps an included status binding plus title, message and
 * divider views as public final fields.
 */
package live.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.cache.binding.AbstractStatusBinding;

public abstract class PopupBaseBinding extends ViewDataBinding {
    public final AbstractStatusBinding includedLayout;
    public final AppCompatTextView messageText;
    public final View divider;
    public final AppCompatTextView titleText;


    public PopupBaseBinding(Object bindingComponent, View root, int localFieldCount
            , AbstractStatusBinding includedLayout, AppCompatTextView messageText
            , AppCompatTextView titleText, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.includedLayout = includedLayout;
        // Registers the included binding as a child of this one, so its rebind requests are routed
        // through this binding. This call must follow the assignment above.
        this.setContainedBinding(this.includedLayout);
        this.messageText = messageText;
        this.titleText = titleText;
        this.divider = divider;

    }


}
