/*
 * Holds a ConstraintLayout and two image views in public final fields; the constructor stores its
 * three view arguments in order, so cl_photo becomes rootLayout, iv_photo imageView1 and
 * photo_delete imageView2.
 */
package app.binding3;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PhotoBaseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  public PhotoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cl_photo, ImageView iv_photo, ImageView photo_delete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = cl_photo;
    this.imageView1 = iv_photo;
    this.imageView2 = photo_delete;
  }
}
