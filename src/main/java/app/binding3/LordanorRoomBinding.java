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

    public final Group levelGroup;

    public final AppCompatImageView mainImage;

    public final AppCompatImageView onlineIcon;

    public final AppCompatImageView lordanorIcon;

    public final LordanorLevelView pvLevel;

    public final AppCompatTextView tvGuestCount;

    public final AppCompatTextView tvLevel;

    public final AppCompatTextView tvName;

    public final AppCompatTextView tvPrice;

    public LordanorRoomListBean.Live bean;

    public LordanorRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               Group levelGroup
            , AppCompatImageView mainImage
            , AppCompatImageView onlineIcon
            , AppCompatImageView lordanorIcon
            , LordanorLevelView pvLevel
            , AppCompatTextView tvGuestCount
            , AppCompatTextView tvLevel
            , AppCompatTextView tvName
            , AppCompatTextView tvPrice
            , View viewLevel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.levelGroup = levelGroup;
        this.mainImage = mainImage;
        this.onlineIcon = onlineIcon;
        this.lordanorIcon = lordanorIcon;
        this.pvLevel = pvLevel;
        this.tvGuestCount = tvGuestCount;
        this.tvLevel = tvLevel;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
    }

    public abstract void setBean(@Nullable LordanorRoomListBean.Live bean);

}
