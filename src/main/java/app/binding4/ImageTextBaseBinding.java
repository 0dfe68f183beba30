package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a row that shows an image and a name (the live tab's small label header).
 */
public abstract class ImageTextBaseBinding
  extends ViewDataBinding
{
  public final ImageView imageView;
  public final TextView textView;

  public ImageTextBaseBinding(Object bindingComponent, View view, int localFieldCount, ImageView imageView, TextView textView)
  {
    super(bindingComponent, view, localFieldCount);
    this.imageView = imageView;
    this.textView = textView;
  }
}
