/*
 * Abstract binding for a list item that exposes one name TextView, assigned once in the
 * constructor.
 */
package user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class NameItemBinding extends ViewDataBinding {
    public final TextView tvName;

    public NameItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvName = tvName;
    }
}
