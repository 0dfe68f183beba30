/*
 * Abstract holder for a live room item's views. A subclass maps the inflated layout, casts each
 * slot and passes the views in, and this constructor stores them as public final fields that
 * callers use directly. No binding logic lives here; rebind scheduling and dirty tracking are left
 * to the subclass.
 */
package live.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;

import me.zennerel.common.widget.LevelCardView;

/**
 * Base for live room item layouts. Its field `clParent` is the ConstraintLayout argument root1,
 * separate from the View root handed to ViewDataBinding.
 */
public abstract class LiveRoomBaseBinding extends ViewDataBinding {
    public final ConstraintLayout clParent;
    public final ImageView ivFresh;
    public final AppCompatImageView ivLiveBg;
    public final ImageView ivLivePlug;
    public final ImageView ivLiveRedPack;
    public final ImageView ivUserAvatar;
    public final ImageView ivVip;
    public final FlexboxLayout tagLayout;
    public final LevelCardView lvVoiceLevel;
    public final TextView tvLiveTitle;
    public final TextView tvOnlineNumber;
    public final TextView tvUserName;


    public LiveRoomBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout root1, ImageView levelIcon, AppCompatImageView avatar
            , ImageView iconEnd, ImageView iconStart, ImageView iconBottom
            , ImageView iconExtra, FlexboxLayout tagLayout, LevelCardView levelCard
            , TextView nameText, TextView onlineText, TextView numberText, View plugBackground) {
        super(bindingComponent, root, localFieldCount);
        this.clParent = root1;
        // Each parameter goes to a field of a different name (levelIcon to ivFresh, avatar to
        // ivLiveBg, iconBottom to ivUserAvatar, numberText to tvUserName). Callers must therefore
        // pass views in parameter order, not field order.
        this.ivFresh = levelIcon;
        this.ivLiveBg = avatar;
        this.ivLivePlug = iconEnd;
        this.ivLiveRedPack = iconStart;
        this.ivUserAvatar = iconBottom;
        this.ivVip = iconExtra;
        this.tagLayout = tagLayout;
        this.lvVoiceLevel = levelCard;
        this.tvLiveTitle = nameText;
        this.tvOnlineNumber = onlineText;
        this.tvUserName = numberText;

    }


}
