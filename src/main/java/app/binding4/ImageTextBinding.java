/*
 * Base binding that keeps two ImageViews and three TextViews as public fields, each set from its
 * argument position. A subclass such as ActivityLanguageBinding supplies them. The superclass
 * receives the binding component, the root and the local field count.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {
  public final ImageView iconStart;

  public final ImageView iconEnd;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView valueText;

  // The divider view is passed in but not kept.
  public ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconStart, ImageView iconEnd, TextView titleText, TextView subtitleText,
      TextView valueText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconStart = iconStart;
    this.iconEnd = iconEnd;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
  }
}
