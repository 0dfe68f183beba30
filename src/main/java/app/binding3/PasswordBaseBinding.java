/*
 * Holds the views of a password screen, five edit texts, four text views and an included toolbar
 * binding, each in a public final field. The constructor copies every argument into its field and
 * registers the toolbar as a contained binding of this one. All fields are marked @NonNull, so
 * callers are expected to pass real views.
 */
package app.binding3;

import app.callstate.binding.BaseToolbarLayoutBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PasswordBaseBinding extends ViewDataBinding {
  @NonNull
  public final EditText passwordView;

  @NonNull
  public final EditText password1;

  @NonNull
  public final EditText password2;

  @NonNull
  public final EditText password3;

  @NonNull
  public final EditText password4;

  @NonNull
  public final BaseToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView enterResetView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView nextView;

  @NonNull
  public final TextView resetView;

  @NonNull
  public final TextView titleView;

  public PasswordBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText et_password, EditText et_password1, EditText et_password2, EditText et_password3,
      EditText et_password4, BaseToolbarLayoutBinding toolbar, TextView tv_enter_reset,
      TextView tv_message, TextView tv_next, TextView tv_reset, TextView tv_title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.passwordView = et_password;
    this.password1 = et_password1;
    this.password2 = et_password2;
    this.password3 = et_password3;
    this.password4 = et_password4;
    this.toolbar = toolbar;
    // Links the included toolbar binding to this one, so a rebind the toolbar requests is passed
    // up to this binding.
    setContainedBinding(this.toolbar);
    this.enterResetView = tv_enter_reset;
    this.messageView = tv_message;
    this.nextView = tv_next;
    this.resetView = tv_reset;
    this.titleView = tv_title;
  }
}
