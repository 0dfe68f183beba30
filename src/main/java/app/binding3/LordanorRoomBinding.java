/*
 * Abstract binding for one room list item: it exposes the item's image, text and level views and
 * holds the LordanorRoomListBean.Live currently shown. LordanorRoomBindingImpl implements setBean
 * by storing the bean, marking it dirty and requesting a rebind, after which the views are
 * refreshed from this field.
 */
package app.binding3;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.weight.LordanorLevelView;
import me.zennerel.model.data.lordanor.LordanorRoomListBean;

public abstract class LordanorRoomBinding extends ViewDataBinding {

    public final Group gLevel;

    public final AppCompatImageView mainImage;

    public final AppCompatImageView ivMain;

    public final AppCompatImageView ivLordanorOnline;

    public final LordanorLevelView levelView;

    public final AppCompatTextView tvGuestCount;

    public final AppCompatTextView tvLevel;

    public final AppCompatTextView tvName;

    public final AppCompatTextView tvPrice;

    /**
     * Null until setBean is called; the bound texts are computed from this field each time
     * bindings execute.
     */
    public LordanorRoomListBean.Live bean;

    public LordanorRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               Group gLevel
            , AppCompatImageView mainImage
            , AppCompatImageView ivMain
            , AppCompatImageView ivLordanorOnline
            , LordanorLevelView levelView
            , AppCompatTextView tvGuestCount
            , AppCompatTextView tvLevel
            , AppCompatTextView tvName
            , AppCompatTextView tvPrice
            , View viewLevel
    ) {
        // ViewDataBinding is constructed first, and the view references are assigned after it.
        super(_bindingComponent, _root, _localFieldCount);
        this.gLevel = gLevel;
        this.mainImage = mainImage;
        this.ivMain = ivMain;
        this.ivLordanorOnline = ivLordanorOnline;
        this.levelView = levelView;
        this.tvGuestCount = tvGuestCount;
        this.tvLevel = tvLevel;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
    }

    /**
     * Accepts null, and a null bean still triggers a rebind.
     */
    public abstract void setBean(@Nullable LordanorRoomListBean.Live bean);

}
