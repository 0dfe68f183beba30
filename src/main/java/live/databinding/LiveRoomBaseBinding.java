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
 * Base for live room item layouts. Its field `root` is the ConstraintLayout argument root1,
 * separate from the View root handed to ViewDataBinding.
 */
public abstract class LiveRoomBaseBinding extends ViewDataBinding {
    public final ConstraintLayout root;
    public final ImageView levelIcon;
    public final AppCompatImageView avatar;
    public final ImageView iconEnd;
    public final ImageView iconStart;
    public final ImageView iconBottom;
    public final ImageView iconExtra;
    public final FlexboxLayout tagLayout;
    public final LevelCardView levelCard;
    public final TextView nameText;
    public final TextView onlineText;
    public final TextView numberText;


    /**
     * Arguments are stored by position, so subclasses must cast each slot to the matching
     * parameter rather than in slot order.
     */
    public LiveRoomBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout root1, ImageView levelIcon, AppCompatImageView avatar
            , ImageView iconEnd, ImageView iconStart, ImageView iconBottom
            , ImageView iconExtra, FlexboxLayout tagLayout, LevelCardView levelCard
            , TextView nameText, TextView onlineText, TextView numberText, View plugBackground) {
        super(bindingComponent, root, localFieldCount);
        this.root = root1;
        this.levelIcon = levelIcon;
        this.avatar = avatar;
        this.iconEnd = iconEnd;
        this.iconStart = iconStart;
        this.iconBottom = iconBottom;
        this.iconExtra = iconExtra;
        this.tagLayout = tagLayout;
        this.levelCard = levelCard;
        this.nameText = nameText;
        this.onlineText = onlineText;
        this.numberText = numberText;

    }


}
