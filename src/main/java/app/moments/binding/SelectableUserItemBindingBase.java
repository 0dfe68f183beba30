/*
 * Base for the selectable user row binding. Its constructor passes the binding component, root and
 * local field count on to ViewDataBinding and stores no view fields.
 */
package app.moments.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class SelectableUserItemBindingBase extends ViewDataBinding {
    public SelectableUserItemBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView selectState, AppCompatImageView userAvatar, TextView userName) {
        super(bindingComponent, root, localFieldCount);
    }
}
