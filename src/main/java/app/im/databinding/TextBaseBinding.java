/*
 * Keeps a single AppCompatTextView in a public final field, set once by the constructor from the
 * view a subclass passes in.
 */
package app.im.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class TextBaseBinding extends androidx.databinding.ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatTextView text;
  public TextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }
}
