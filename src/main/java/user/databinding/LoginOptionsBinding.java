package user.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of user_layout_social_login, the social login options under the login form. */
public abstract class LoginOptionsBinding extends ViewDataBinding {

    protected LoginOptionsBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
