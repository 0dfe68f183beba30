/*
 * Abstract view binding that keeps three text views of an inflated layout as fields, named for
 * cancel, delete and permission text.
 */
package app.moments.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class PermissionDialogBinding extends ViewDataBinding {

    public final AppCompatTextView cancelText;
    public final AppCompatTextView deleteText;
    public final AppCompatTextView permissionText;

    /**
     * Views arrive by position in cancel, delete, permission, title order, and a subclass must
     * keep that order. The title view is accepted but not stored.
     */
    public PermissionDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   AppCompatTextView cancelText, AppCompatTextView deleteText,
                                   AppCompatTextView permissionText, AppCompatTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelText = cancelText;
        this.deleteText = deleteText;
        this.permissionText = permissionText;
    }
}
