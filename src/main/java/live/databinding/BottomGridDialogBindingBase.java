/*
 * Holds final references to six views of a bottom grid dialog: a close button and icon, the grid
 * list, the title and two background views. A subclass constructor sets them once, and the
 * component, root and local field count go on to ViewDataBinding.
 */
package live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The generated base of BottomGridDialogBinding: the views that its layout binds, by id. */
public abstract class BottomGridDialogBindingBase extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatButton btClose;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivClose;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvGrid;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvTitle;

  @NonNull
  public final android.view.View viewBg;

  @NonNull
  public final android.view.View viewBottom;

  protected BottomGridDialogBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatButton btClose, androidx.appcompat.widget.AppCompatImageView ivClose, androidx.recyclerview.widget.RecyclerView rvGrid, androidx.appcompat.widget.AppCompatTextView tvTitle, android.view.View viewBg, android.view.View viewBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btClose = btClose;
    this.ivClose = ivClose;
    this.rvGrid = rvGrid;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
    this.viewBottom = viewBottom;
  }
}
