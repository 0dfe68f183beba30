/*
 * Stores the room list's two included child bindings and its RecyclerView as final public fields.
 * After ViewDataBinding receives the component, root and local field count, each child is assigned
 * and then passed straight to setContainedBinding, which registers it as contained in this
 * binding.
 */
package live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RoomListBindingBase extends ViewDataBinding {

    @NonNull
    public final EmptyCommonBindingBase emptyLayout;
    @NonNull
    public final NetworkErrorBinding networkErrorLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvContent;

    public RoomListBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , EmptyCommonBindingBase emptyLayout
        , NetworkErrorBinding networkErrorLayout
        , androidx.recyclerview.widget.RecyclerView rvContent
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        setContainedBinding(this.emptyLayout);
        this.networkErrorLayout = networkErrorLayout;
        setContainedBinding(this.networkErrorLayout);
        this.rvContent = rvContent;
    }
}
