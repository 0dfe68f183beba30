/*
 * Holds nine views of a settings layout as final fields. A subclass sets them once through the
 * protected constructor. The class adds no binding logic, so the ViewDataBinding callbacks are
 * left to that subclass.
 */
package app.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The generated base of ChatSettingsBinding: the views that its layout binds, by id. */
public abstract class SwitchSettingsBaseBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clClearMessage;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clModifyNote;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clSpam;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clSwitchBlock;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivAvatar;

  /**
   * Typed as a plain View, so any view class can fill it.
   */
  @NonNull
  public final android.view.View line;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchBlock;

  @NonNull
  public final android.widget.TextView tvChatCancel;

  @NonNull
  public final android.widget.TextView tvNote;

  /**
   * The views come in the same order as the fields. Four arguments are ConstraintLayouts and two
   * are TextViews, so swapping two of the same type still compiles but stores the wrong view.
   */
  protected SwitchSettingsBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clClearMessage, androidx.constraintlayout.widget.ConstraintLayout clModifyNote, androidx.constraintlayout.widget.ConstraintLayout clSpam, androidx.constraintlayout.widget.ConstraintLayout clSwitchBlock, androidx.appcompat.widget.AppCompatImageView ivAvatar, android.view.View line, androidx.appcompat.widget.SwitchCompat switchBlock, android.widget.TextView tvChatCancel, android.widget.TextView tvNote) {
    // The subclass passes in how many observable fields it watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.clClearMessage = clClearMessage;
    this.clModifyNote = clModifyNote;
    this.clSpam = clSpam;
    this.clSwitchBlock = clSwitchBlock;
    this.ivAvatar = ivAvatar;
    this.line = line;
    this.switchBlock = switchBlock;
    this.tvChatCancel = tvChatCancel;
    this.tvNote = tvNote;
  }
}
