/*
 * Holds an image view and a text view in public final fields. The constructor first passes the
 * binding component, root and local field count to ViewDataBinding, then stores the two views a
 * subclass hands in.
 */
package app.binding3;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class AvatarBaseBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextView titleView;

  public AvatarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iv_content, TextView tv_title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iv_content;
    this.titleView = tv_title;
  }
}
