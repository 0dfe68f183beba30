/*
 * Abstract binding base for a live room list item. It holds thirteen views as public final fields:
 * the root constraint layout, several badge and background icons, the user avatar, a label
 * flexbox, a level card view and three text views. Callers read these fields directly, and they
 * are set only once, in the constructor.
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

public abstract class BaseLiveRoomItemBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView freshIcon;
    public final ImageView kingIcon;
    public final AppCompatImageView liveBgIcon;
    public final ImageView liveRedPackIcon;
    public final ImageView livePlugIcon;
    public final LevelCardView voiceLevelView;
    public final FlexboxLayout voiceLabel;
    public final TextView liveTitleText;
    public final TextView onlineNumberText;
    public final ImageView userAvatar;
    public final TextView userNameText;
    public final ImageView vipIcon;

    /**
     * Binding is purely positional: six of the icon parameters are ImageView and one is
     * AppCompatImageView, a subclass. A subclass that passes icons in the wrong order still
     * compiles but points fields at the wrong views, so its casts from the bindings array must
     * follow this parameter order.
     */
    public BaseLiveRoomItemBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, ImageView freshIcon, ImageView kingIcon, AppCompatImageView liveBgIcon, ImageView liveRedPackIcon, ImageView livePlugIcon, ImageView userAvatar, ImageView vipIcon, FlexboxLayout voiceLabel, LevelCardView voiceLevelView, TextView liveTitleText, TextView onlineNumberText, TextView userNameText, View plugBackground) {
        // Only the first three arguments go to ViewDataBinding; every view reference is kept in
        // this class.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.freshIcon = freshIcon;
        this.kingIcon = kingIcon;
        this.liveBgIcon = liveBgIcon;
        this.liveRedPackIcon = liveRedPackIcon;
        this.livePlugIcon = livePlugIcon;
        this.liveTitleText = liveTitleText;
        this.userNameText = userNameText;
        this.userAvatar = userAvatar;
        this.vipIcon = vipIcon;
        this.voiceLabel = voiceLabel;
        this.voiceLevelView = voiceLevelView;
        this.onlineNumberText = onlineNumberText;
    }
}
