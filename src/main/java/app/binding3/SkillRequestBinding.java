/*
 * Abstract binding base that holds seven text views of one layout as final fields. A subclass
 * locates the views and passes them in, and the base adds no binding logic of its own.
 */
package app.binding3;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The generated base of SkillRequestBindingImpl: the views that its layout binds, by id. */
public abstract class SkillRequestBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAccept;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDec;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvReject;

  @NonNull
  public final TextView tvSkillName;

  @NonNull
  public final TextView tvTimeCount;

  /**
   * Arguments map onto the fields by position, so a subclass must pass them in this order.
   * _localFieldCount sizes ViewDataBinding's table of observed fields.
   */
  protected SkillRequestBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView tvAccept, TextView tvAmount, TextView tvDec, TextView tvNote, TextView tvReject, TextView tvSkillName, TextView tvTimeCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAccept = tvAccept;
    this.tvAmount = tvAmount;
    this.tvDec = tvDec;
    this.tvNote = tvNote;
    this.tvReject = tvReject;
    this.tvSkillName = tvSkillName;
    this.tvTimeCount = tvTimeCount;
  }
}
