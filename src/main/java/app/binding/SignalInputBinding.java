/*
 * Holds typed references to a signal input panel: an edit text with clear and cancel controls, a
 * send label, a title, a list of signals, three cloud images and two containers. All are final and
 * set once by the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SignalInputBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final AppCompatEditText inputEditText;

  public final FrameLayout inputFrame;

  public final FrameLayout bottomFrame;

  public final ImageView bigCloud;

  public final ImageView closeIcon;

  public final ImageView clearIcon;

  public final ImageView middleCloud;

  public final ImageView smallCloud;

  public final RecyclerView signalRecycler;

  public final TextView sendView;

  public final TextView signalTitle;

  public final View inputCancel;

  /**
   * Fourteen views are accepted. hintText is the only one not stored, which leaves thirteen
   * fields.
   */
  public SignalInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, AppCompatEditText inputEditText, FrameLayout inputFrame,
      FrameLayout bottomFrame, ImageView bigCloud, ImageView closeIcon, ImageView clearIcon,
      ImageView middleCloud, ImageView smallCloud, RecyclerView signalRecycler, TextView hintText,
      TextView sendView, TextView signalTitle, View inputCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    // In the subclass, the layout root (slot 0) arrives as bottomFrame, while rootLayout gets the
    // cl_bottom view from slot 1.
    this.rootLayout = rootLayout;
    this.inputEditText = inputEditText;
    this.inputFrame = inputFrame;
    this.bottomFrame = bottomFrame;
    this.bigCloud = bigCloud;
    this.closeIcon = closeIcon;
    this.clearIcon = clearIcon;
    this.middleCloud = middleCloud;
    this.smallCloud = smallCloud;
    this.signalRecycler = signalRecycler;
    this.sendView = sendView;
    this.signalTitle = signalTitle;
    this.inputCancel = inputCancel;
  }
}
