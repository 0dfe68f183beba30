/*
 * Declares a binding holding one text view, which the constructor stores after forwarding the base
 * arguments to ViewDataBinding.
 */
package app.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTextBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView contentText;

  /**
   * Subclasses pass the located text view as the last argument.
   */
  public ItemTextBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView contentText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentText = contentText;
  }

}
