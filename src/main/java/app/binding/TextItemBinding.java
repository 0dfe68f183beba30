/*
 * Holds a typed reference to the text view of an item layout, set once in the constructor.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextItemBinding extends ViewDataBinding {
  public final AppCompatTextView textView;

  /**
   * The subclass passes 0 as the local field count.
   */
  public TextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
}
