/*
 * Holds two ConstraintLayout sections of a login layout as final public fields, filled once from
 * the view array a subclass such as LoginBinding2 has mapped.
 */
package user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LoginFormBinding extends ViewDataBinding
{

    public final ConstraintLayout firstLayout;
    public final ConstraintLayout secondLayout;

    public LoginFormBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout firstLayout, ConstraintLayout secondLayout, TextView tvLoginProblem, TextView tvLoginProblemOther)
    {
        super(bindingComponent, root, localFieldCount);
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }
}
