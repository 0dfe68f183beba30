package app.binding4;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a row that shows one image (the live tab's large label header).
 */
public abstract class ImageBaseBinding
  extends ViewDataBinding
{
  public final ImageView imageView;

  public ImageBaseBinding(Object bindingComponent, View view, int localFieldCount, ImageView imageView)
  {
    super(bindingComponent, view, localFieldCount);
    this.imageView = imageView;
  }
}
