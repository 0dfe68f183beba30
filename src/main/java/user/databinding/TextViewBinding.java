/*
 * Base binding whose single view is a TextView, stored once by the constructor for subclasses to
 * expose.
 */
package user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextViewBinding extends ViewDataBinding
{

    public final TextView text;

    public TextViewBinding(Object bindingComponent, View root, int localFieldCount, TextView text)
    {
        super(bindingComponent, root, localFieldCount);
        this.text = text;
    }
}
