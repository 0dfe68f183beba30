/*
 * Holds references to the views of a two-sided match panel: an owner side and an other side, plus
 * shared countdown, versus, score and end views. Each side has a main avatar, a mute icon, a name,
 * result and punishment images, and four numbered linker avatar and mute pairs. A subclass passes
 * every view through the constructor, and each stored view lands in a final field. Nothing here
 * binds data or keeps state beyond these references.
 */
package live.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import me.zennerel.common.widget.BreathAvatarView;
import me.zennerel.live.widget.LivePKScoreView;

public abstract class PkBinding extends ViewDataBinding {
    /**
     * The constructor takes 46 views by position. Within the side groups, the other side comes
     * before the owner side. Inside each side the order is main avatar, linker avatars 1 to 4,
     * linker mutes 1 to 4, then main mute, punishment and result. Background, versus, score,
     * layout and text views follow in roughly alphabetical order.
     */
    public PkBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout llRoot, FrameLayout flScore, ImageView ivBlueBg, ImageView ivCountdown, ImageView ivCountdownAnim,
        BreathAvatarView ivOtherAvatar, BreathAvatarView ivOtherLinkerAvatar1, BreathAvatarView ivOtherLinkerAvatar2,
        BreathAvatarView ivOtherLinkerAvatar3, BreathAvatarView ivOtherLinkerAvatar4, ImageView ivOtherLinkerMute1,
        ImageView ivOtherLinkerMute2, ImageView ivOtherLinkerMute3, ImageView ivOtherLinkerMute4, ImageView ivOtherMute,
        ImageView ivOtherPunishment, ImageView ivOtherResult, BreathAvatarView ivOwnerAvatar,
        BreathAvatarView ivOwnerLinkerAvatar1, BreathAvatarView ivOwnerLinkerAvatar2,
        BreathAvatarView ivOwnerLinkerAvatar3, BreathAvatarView ivOwnerLinkerAvatar4, ImageView ivOwnerLinkerMute1,
        ImageView ivOwnerLinkerMute2, ImageView ivOwnerLinkerMute3, ImageView ivOwnerLinkerMute4, ImageView ivOwnerMute,
        ImageView ivOwnerPunishment, ImageView ivOwnerResult, ImageView ivPkBg, ImageView ivPkVs, ImageView ivRedBg,
        ImageView ivScoreAnim, LottieAnimationView lavPkVs, LivePKScoreView lsScore, RelativeLayout rlOther,
        RelativeLayout rlOwner, RelativeLayout rlParent, RelativeLayout rlUserInfo, TextView tvCountdownTip,
        TextView tvEnd, TextView tvOtherName, TextView tvOwnerName, TextView tvPkExplain,
        TextView tvPkStartCountdown, View vCover) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llRoot = llRoot;
        this.flScore = flScore;
        this.ivCountdown = ivCountdown;
        this.ivCountdownAnim = ivCountdownAnim;
        this.ivOtherAvatar = ivOtherAvatar;
        this.ivOtherLinkerAvatar1 = ivOtherLinkerAvatar1;
        this.ivOtherLinkerAvatar2 = ivOtherLinkerAvatar2;
        this.ivOtherLinkerAvatar3 = ivOtherLinkerAvatar3;
        this.ivOtherLinkerAvatar4 = ivOtherLinkerAvatar4;
        this.ivOtherLinkerMute1 = ivOtherLinkerMute1;
        this.ivOtherLinkerMute2 = ivOtherLinkerMute2;
        this.ivOtherLinkerMute3 = ivOtherLinkerMute3;
        this.ivOtherLinkerMute4 = ivOtherLinkerMute4;
        this.ivOtherMute = ivOtherMute;
        this.ivOtherPunishment = ivOtherPunishment;
        this.ivOtherResult = ivOtherResult;
        this.ivOwnerAvatar = ivOwnerAvatar;
        this.ivOwnerLinkerAvatar1 = ivOwnerLinkerAvatar1;
        this.ivOwnerLinkerAvatar2 = ivOwnerLinkerAvatar2;
        this.ivOwnerLinkerAvatar3 = ivOwnerLinkerAvatar3;
        this.ivOwnerLinkerAvatar4 = ivOwnerLinkerAvatar4;
        this.ivOwnerLinkerMute1 = ivOwnerLinkerMute1;
        this.ivOwnerLinkerMute2 = ivOwnerLinkerMute2;
        this.ivOwnerLinkerMute3 = ivOwnerLinkerMute3;
        this.ivOwnerLinkerMute4 = ivOwnerLinkerMute4;
        this.ivOwnerMute = ivOwnerMute;
        this.ivOwnerPunishment = ivOwnerPunishment;
        this.ivOwnerResult = ivOwnerResult;
        this.ivPkBg = ivPkBg;
        this.ivPkVs = ivPkVs;
        this.ivScoreAnim = ivScoreAnim;
        this.lavPkVs = lavPkVs;
        this.lsScore = lsScore;
        this.rlOther = rlOther;
        this.rlOwner = rlOwner;
        this.rlParent = rlParent;
        this.tvCountdownTip = tvCountdownTip;
        this.tvEnd = tvEnd;
        this.tvOtherName = tvOtherName;
        this.tvOwnerName = tvOwnerName;
        this.tvPkExplain = tvPkExplain;
        this.tvPkStartCountdown = tvPkStartCountdown;
    }

    /**
     * Root linear layout; the subclass clears its tag and registers it as the binding root.
     */
    public final LinearLayout llRoot;

    public final FrameLayout flScore;

    public final ImageView ivCountdown;

    public final ImageView ivCountdownAnim;

    /**
     * Lottie animation view. The static ivPkVs image is held as a separate field.
     */
    public final LottieAnimationView lavPkVs;

    /**
     * Custom score widget from the live widget package, stored alongside the flScore frame that is
     * held above.
     */
    public final LivePKScoreView lsScore;

    /**
     * Main avatar of the other side.
     */
    public final BreathAvatarView ivOtherAvatar;

    /**
     * Numbers 1 to 4 pair each linker avatar with the mute icon of the same number, such as
     * ivOtherLinkerAvatar2 with ivOtherLinkerMute2.
     */
    public final BreathAvatarView ivOtherLinkerAvatar1;

    public final BreathAvatarView ivOtherLinkerAvatar2;

    public final BreathAvatarView ivOtherLinkerAvatar3;

    public final BreathAvatarView ivOtherLinkerAvatar4;

    public final ImageView ivOtherLinkerMute1;

    public final ImageView ivOtherLinkerMute2;

    public final ImageView ivOtherLinkerMute3;

    public final ImageView ivOtherLinkerMute4;

    /**
     * Main mute, punishment and result images of the other side, mirrored by the owner fields
     * below.
     */
    public final ImageView ivOtherMute;

    public final ImageView ivOtherPunishment;

    public final ImageView ivOtherResult;

    /**
     * The owner side has the same shape as the other side: one avatar, four linker avatars and
     * four linker mute icons.
     */
    public final BreathAvatarView ivOwnerAvatar;

    public final BreathAvatarView ivOwnerLinkerAvatar1;

    public final BreathAvatarView ivOwnerLinkerAvatar2;

    public final BreathAvatarView ivOwnerLinkerAvatar3;

    public final BreathAvatarView ivOwnerLinkerAvatar4;

    /**
     * Owner linker mutes pair by number with ivOwnerLinkerAvatar1 to 4 above.
     */
    public final ImageView ivOwnerLinkerMute1;

    public final ImageView ivOwnerLinkerMute2;

    public final ImageView ivOwnerLinkerMute3;

    public final ImageView ivOwnerLinkerMute4;

    /**
     * Owner counterparts of ivOtherMute, ivOtherPunishment and ivOtherResult.
     */
    public final ImageView ivOwnerMute;

    public final ImageView ivOwnerPunishment;

    public final ImageView ivOwnerResult;

    /**
     * Shared images that belong to neither side group.
     */
    public final ImageView ivPkBg;

    public final ImageView ivPkVs;

    public final ImageView ivScoreAnim;

    /**
     * Relative layouts for the other side, the owner side and the outer parent.
     */
    public final RelativeLayout rlOther;

    public final RelativeLayout rlOwner;

    public final RelativeLayout rlParent;

    /**
     * Shared text views: countdown tip, end text, the two side names, explanation and start
     * countdown.
     */
    public final TextView tvCountdownTip;

    public final TextView tvEnd;

    public final TextView tvOtherName;

    public final TextView tvOwnerName;

    public final TextView tvPkExplain;

    public final TextView tvPkStartCountdown;
}
