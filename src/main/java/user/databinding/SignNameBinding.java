/*
 * Abstract binding for the sign-name screen. It holds the signName variable, the input EditText
 * and a touch container, and leaves setSignName to the concrete binding, which stores the value
 * and schedules a rebind. The TextView also passed to the constructor gets no field.
 */
package user.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SignNameBinding extends ViewDataBinding {
    /**
     * Holds the last value given to setSignName; executeBindings reads it when writing the input's
     * text.
     */
    public String signName;

    public final EditText etSignName;

    public final RelativeLayout touchContainer;

    public SignNameBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etSignName, RelativeLayout touchContainer, TextView tvTextAlert) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etSignName = etSignName;
        this.touchContainer = touchContainer;
    }

    public abstract void setSignName(String signName);
}
