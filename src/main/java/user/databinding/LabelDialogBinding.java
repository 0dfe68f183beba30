/*
 * Holds the close icon and the labels list of one inflated layout as final fields. They are set
 * once through the protected constructor, which hands the root and the field count to
 * ViewDataBinding.
 */
package user.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout user_fragment_dialog_pick_labels: one field a view with an id.
 */
public abstract class LabelDialogBinding extends ViewDataBinding {
  public final android.widget.ImageView ivClose;
  public final androidx.recyclerview.widget.RecyclerView rcvLabels;

  protected LabelDialogBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView ivClose, androidx.recyclerview.widget.RecyclerView rcvLabels) {
    super(bindingComponent, root, localFieldCount);
    this.ivClose = ivClose;
    this.rcvLabels = rcvLabels;
  }
}
