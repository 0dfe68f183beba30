package user.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout item_user_child_mate_label: one field a view with an id.
 */
public abstract class LabelItemBinding extends ViewDataBinding {
  public final android.widget.TextView labelText;

  protected LabelItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView labelText) {
    super(bindingComponent, root, localFieldCount);
    this.labelText = labelText;
  }
}
