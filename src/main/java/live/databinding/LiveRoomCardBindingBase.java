/*
 * Passes the binding component, root and local field count to ViewDataBinding. The eight view
 * parameters, listed alphabetically from ivCapacity to tvVoiceLevel, fix the order in which
 * LiveRoomCardBinding casts its slots.
 */
package live.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LiveRoomCardBindingBase extends ViewDataBinding {

    public LiveRoomCardBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView ivCapacity
        , android.widget.ImageView ivCover
        , androidx.appcompat.widget.AppCompatImageView ivFresh
        , android.widget.TextView tvGuestCount
        , android.widget.TextView tvLabel
        , android.widget.TextView tvOwnerName
        , android.widget.TextView tvTopic
        , me.zennerel.common.widget.LevelCardView tvVoiceLevel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
