/*
 * Abstract binding that exposes a single AppCompatImageView as icon; it stores the view the
 * concrete subclass hands in after ViewDataBinding is constructed.
 */
package app.binding3;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageBinding extends ViewDataBinding {

    public final AppCompatImageView icon;

    public ImageBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView icon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
    }

}
