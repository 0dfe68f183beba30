/*
 * Holds the four views of the custom-label dialog, its title, add and cancel icons and a list, for
 * a subclass to fill in after mapping the layout.
 */
package user.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_label_custom_key: one field a view with an id.
 */
public abstract class SubLabelDialogBinding extends ViewDataBinding {
  public final android.widget.TextView dialogTitle;
  public final android.widget.ImageView ivAdd;
  public final android.widget.ImageView ivCancel;
  public final androidx.recyclerview.widget.RecyclerView rvSubLabel;

  /**
   * Protected and positional: a subclass must pass the views in the order title, add, cancel,
   * list.
   */
  protected SubLabelDialogBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView dialogTitle, android.widget.ImageView ivAdd, android.widget.ImageView ivCancel, androidx.recyclerview.widget.RecyclerView rvSubLabel) {
    super(bindingComponent, root, localFieldCount);
    this.dialogTitle = dialogTitle;
    this.ivAdd = ivAdd;
    this.ivCancel = ivCancel;
    this.rvSubLabel = rvSubLabel;
  }
}
