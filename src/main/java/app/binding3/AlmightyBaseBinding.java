/*
 * Abstract data-binding base for a layout that holds an AlmightyView, with construction deferred
 * entirely to ViewDataBinding.
 */
package app.binding3;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import me.zennerel.core.components.almightyview.AlmightyView;

public abstract class AlmightyBaseBinding extends ViewDataBinding {

    public AlmightyBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AlmightyView almightyview) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
