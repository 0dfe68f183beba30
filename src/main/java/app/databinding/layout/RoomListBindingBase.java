/*
 * Declares a room list binding with a paging list, two count text views and two nullable counts,
 * which subclasses store and show through the abstract setters.
 */
package app.databinding.layout;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.components.pagingrecyclerview.PagingRecyclerView;

public abstract class RoomListBindingBase extends ViewDataBinding {

    /**
     * Both counts stay null until a setter runs; they are read when bindings execute, not when
     * they are set.
     */
    public Integer dealNum;
    public Integer lordanorNum;
    public final PagingRecyclerView recyclerView;
    public final AppCompatTextView dealNumView;
    public final AppCompatTextView lordanorNumView;

    /**
     * The dealNum and lordanorNum parameters here are the text views, stored in dealNumView and
     * lordanorNumView, not the counts.
     */
    public RoomListBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , PagingRecyclerView recyclerView
            , AppCompatTextView dealNum
            , AppCompatTextView lordanorNum
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.dealNumView = dealNum;
        this.lordanorNumView = lordanorNum;
    }

    /**
     * Implementations must store the value and schedule a rebind for the matching text view.
     */
    public abstract void setDealNum(Integer dealNum);

    public abstract void setLordanorNum(Integer lordanorNum);

}
