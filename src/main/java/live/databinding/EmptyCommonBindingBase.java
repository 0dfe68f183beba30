/*
 * Stores the empty-state container and its two text views as final public fields. They are
 * assigned once, after ViewDataBinding receives the component, root and local field count.
 * RoomListBinding refers to its included layout through this type.
 */
package live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EmptyCommonBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout emptyContainer;
    @NonNull
    public final android.widget.TextView emptyText1;
    @NonNull
    public final android.widget.TextView emptyText2;

    public EmptyCommonBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout emptyContainer
        , android.widget.TextView emptyText1
        , android.widget.TextView emptyText2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyContainer = emptyContainer;
        this.emptyText1 = emptyText1;
        this.emptyText2 = emptyText2;
    }
}
