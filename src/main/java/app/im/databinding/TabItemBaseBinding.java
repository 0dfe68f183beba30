/*
 * Abstract binding for a tab item layout. Its constructor only initialises ViewDataBinding with
 * the binding component, root view and local field count, and it keeps no view fields.
 */
package app.im.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TabItemBaseBinding extends ViewDataBinding {
    public TabItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 AppCompatImageView ivTab, AppCompatTextView tvTab, View viewIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
