/*
 * Holds the views of a matching screen as public final fields: the close and minimize buttons,
 * three rotating background images, and the match state and rematch texts. The constructor is
 * given these views by a subclass and keeps them for callers to reach directly.
 */
package app.im.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class MatchingBaseBinding extends androidx.databinding.ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView closeButton;
  public final androidx.appcompat.widget.AppCompatImageView minimizeButton;
  public final androidx.appcompat.widget.AppCompatImageView rotateBackground1;
  public final androidx.appcompat.widget.AppCompatImageView rotateBackground2;
  public final androidx.appcompat.widget.AppCompatImageView rotateBackground3;
  public final androidx.appcompat.widget.AppCompatTextView matchStateText;
  public final androidx.appcompat.widget.AppCompatTextView rematchText;
  /**
   * Passes the component, root and field count to ViewDataBinding. It then copies seven of the
   * views into the same-named fields, for example closeButton into closeButton and rematchText
   * into rematchText.
   */
  public MatchingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView callBackground, AppCompatImageView closeButton, AppCompatImageView minimizeButton,
      AppCompatImageView rotateBackground1, AppCompatImageView rotateBackground2,
      AppCompatImageView rotateBackground3, AppCompatTextView matchStateText,
      AppCompatTextView rematchText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.minimizeButton = minimizeButton;
    this.rotateBackground1 = rotateBackground1;
    this.rotateBackground2 = rotateBackground2;
    this.rotateBackground3 = rotateBackground3;
    this.matchStateText = matchStateText;
    this.rematchText = rematchText;
  }
}
