package app.moment;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout moments_item_image: one field per view id.
 */
public abstract class MomentImageBinding extends ViewDataBinding {
  public final android.widget.ImageView image;

  protected MomentImageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }
}
