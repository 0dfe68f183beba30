/*
 * Abstract binding for the photos layout that exposes one SquareRecyclerView, passed in by the
 * constructor and kept as recyclerPhotos.
 */
package user.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import me.zennerel.user.userinfo.widget.SquareRecyclerView;

public abstract class PhotosBinding extends ViewDataBinding {
    public final SquareRecyclerView recyclerPhotos;

    public PhotosBinding(Object _bindingComponent, View _root, int _localFieldCount, SquareRecyclerView recyclerPhotos) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerPhotos = recyclerPhotos;
    }
}
