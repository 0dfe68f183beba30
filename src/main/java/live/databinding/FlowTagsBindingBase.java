/*
 * Keeps a ConstraintLayout root and a FlowLayout as final public fields. They are assigned after
 * ViewDataBinding receives the binding component, root view and local field count, and they are
 * the only view fields this class declares.
 */
package live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FlowTagsBindingBase extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final me.zennerel.common.widget.FlowLayout tagFlow;

    public FlowTagsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , me.zennerel.common.widget.FlowLayout tagFlow
        , android.widget.ImageView icon
        , android.widget.TextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.tagFlow = tagFlow;
    }
}
