/*
 * Binds a dialog layout with an image and six text views, and adds three string properties whose
 * setters write straight into those views. Construction maps the tree into an eight-slot array,
 * copies slots 1 to 7 into the view fields, tags the root with this binding and marks it dirty.
 * The dirty flag only records that a rebind is pending, since executeBindings clears it and sets
 * nothing. image, message and author bypass that cycle entirely, so a rebind never reapplies them.
 */
package app.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout common_guide_dialog: one field a view with an id.
 */
public class ConfirmDialogBinding extends ViewDataBinding {
  public final android.widget.ImageView ivImage;
  public final android.widget.TextView tvTitle;
  public final android.widget.TextView tvDesc;
  public final android.widget.TextView tvMessage;
  public final android.widget.TextView tvAuthor;
  public final android.widget.TextView tvPositive;
  public final android.widget.TextView tvNegative;

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(me.zennerel.core.R.id.iv_image, 1);
    sViewsWithIds.put(me.zennerel.core.R.id.tv_title, 2);
    sViewsWithIds.put(me.zennerel.core.R.id.tv_desc, 3);
    sViewsWithIds.put(me.zennerel.core.R.id.tv_message, 4);
    sViewsWithIds.put(me.zennerel.core.R.id.tv_author, 5);
    sViewsWithIds.put(me.zennerel.core.R.id.tv_positive, 6);
    sViewsWithIds.put(me.zennerel.core.R.id.tv_negative, 7);
  }

  public ConfirmDialogBinding(DataBindingComponent bindingComponent, View view) {
    // Eight slots: the root at 0 and the seven ids at 1 to 7.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
  }

  public ConfirmDialogBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0);
    this.ivImage = (android.widget.ImageView) bindings[1];
    this.tvTitle = (android.widget.TextView) bindings[2];
    this.tvDesc = (android.widget.TextView) bindings[3];
    this.tvMessage = (android.widget.TextView) bindings[4];
    this.tvAuthor = (android.widget.TextView) bindings[5];
    this.tvPositive = (android.widget.TextView) bindings[6];
    this.tvNegative = (android.widget.TextView) bindings[7];
    ((View) bindings[0]).setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  /**
   * These are plain properties outside the binding cycle: null until set, and changed only by
   * their setters.
   */
  public String image;
  public String message;
  public String author;

  public String getImage() {
    return image;
  }

  /**
   * Each non-null value is loaded into ivImage through Glide. A null is stored but leaves the view
   * showing whatever it had. This touches a view, so call it on the main thread.
   */
  public void setImage(String image) {
    this.image = image;
    if (image != null) com.bumptech.glide.Glide.with(ivImage).load(image).into(ivImage);
  }

  public String getMessage() {
    return message;
  }

  /**
   * TextView.setText shows a null message as empty text.
   */
  public void setMessage(String message) {
    this.message = message;
    tvMessage.setText(message);
  }

  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
    tvAuthor.setText(author);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
