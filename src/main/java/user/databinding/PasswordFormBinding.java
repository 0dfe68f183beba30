/*
 * Keeps two EditText inputs and two TextViews of a password form as final public fields, filled
 * once from the slots a subclass such as ResetPasswordBinding has mapped.
 */
package user.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PasswordFormBinding extends ViewDataBinding
{

    public final EditText nameInput;
    public final EditText passwordInput;
    public final TextView confirmText;
    public final TextView submitText;

    public PasswordFormBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout clPassword, ConstraintLayout clPasswordConfirm, EditText etPassword, EditText etPasswordConfirm, TextView tvNext, TextView tvChange)
    {
        super(bindingComponent, root, localFieldCount);
        // Fields are filled by parameter position: the first EditText becomes nameInput, the
        // second becomes passwordInput, and the two TextViews become confirmText and submitText.
        this.nameInput = etPassword;
        this.passwordInput = etPasswordConfirm;
        this.confirmText = tvNext;
        this.submitText = tvChange;
    }
}
