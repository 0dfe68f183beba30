/*
 * Keeps one TextView from tvTips in a public final field, set once in the constructor.
 */
package app.im.databinding;

import android.view.View;
import android.widget.TextView;

public abstract class TextOnlyBaseBinding extends androidx.databinding.ViewDataBinding {
  public final android.widget.TextView textView;
  public TextOnlyBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = tvTips;
  }
}
