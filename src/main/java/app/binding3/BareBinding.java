/*
 * Passes construction straight to ViewDataBinding and exposes no views of its own; BareBindingImpl
 * supplies the root.
 */
package app.binding3;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding that has nothing inside
 */
public abstract class BareBinding extends ViewDataBinding {


    public BareBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
