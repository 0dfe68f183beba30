/*
 * Abstract binding for a two-row input form that keeps two EditTexts and their two labels as
 * fields. The constructor also receives two ConstraintLayout rows and another TextView, none of
 * which is given a field.
 */
package user.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class InputFormBinding extends ViewDataBinding {
    public final EditText firstInput;

    public final EditText secondInput;

    public final TextView firstLabel;

    public final TextView secondLabel;

    public InputFormBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout firstItem, ConstraintLayout secondItem, EditText firstInput, EditText secondInput, TextView firstLabel, TextView secondLabel, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }
}
