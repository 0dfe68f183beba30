/*
 * Abstract binding for the login layout. Its constructor receives the login button, the phone and
 * password inputs, a divider frame and several labels, but keeps only the included toolbar binding
 * and the main LinearLayout. The toolbar is registered as a contained binding here in the base
 * constructor.
 */
package user.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import me.zennerel.user.widget.DeletableEditText;
import me.zennerel.user.widget.DeletablePasswordEditText;

public abstract class LoginBinding extends ViewDataBinding {
    public final ToolbarTitleBaseBinding toolbarLayout;
    public final LinearLayout llMain;

    public LoginBinding(Object bindingComponent, View root, int localFieldCount, TextView btnLogin, DeletablePasswordEditText detPassword, DeletableEditText etPhone, FrameLayout flEtLoginDevider, ToolbarTitleBaseBinding toolbarLayout, LinearLayout llMain, TextView tvCountryCode, TextView tvLoginFeedback, TextView tvLoginProblem, TextView tvProtocol) {
        super(bindingComponent, root, localFieldCount);
        this.toolbarLayout = toolbarLayout;
        setContainedBinding(this.toolbarLayout);
        this.llMain = llMain;
    }
}
