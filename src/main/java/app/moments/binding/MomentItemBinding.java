package app.moments.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.zennerel.common.widget.AudioPlayView;
import me.zennerel.common.widget.ExpandableTextView;
import me.zennerel.core.weight.AvatarView;
import me.zennerel.core.weight.MomentsGridImageView;
import me.zennerel.model.data.moments.Moment;

/**
 * Holds one moment item's views plus the Moment it shows. Binding of the item is left to
 * subclasses through setItem.
 */
public abstract class MomentItemBinding extends ViewDataBinding {

    /**
     * Unlike the views, this field is not final, and nothing in this class assigns it.
     */
    public Moment mMoment;
    public final AudioPlayView audioPlayView;
    public final MomentsGridImageView imageGrid;
    public final AvatarView avatar;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final AppCompatImageView likeIcon;
    public final AppCompatImageView shareIcon;
    public final AppCompatImageView commentIcon;
    public final AppCompatImageView moreIcon;
    public final FrameLayout imageContainer;
    public final RecyclerView commentList;
    public final TextView likeCountText;
    public final TextView commentCountText;
    public final TextView nameText;
    public final TextView timeText;
    public final TextView shareCountText;
    public final TextView genderText;
    public final TextView ageText;
    public final TextView locationText;
    public final ExpandableTextView contentText;

    /**
     * barrier, extraIcon and space are accepted but not stored. Views are matched purely by
     * position, so a subclass must keep this order; for example, likeIcon comes before shareIcon,
     * which comes before commentIcon.
     */
    public MomentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             AudioPlayView audioPlayView, Barrier barrier, MomentsGridImageView imageGrid,
                             AvatarView avatar, ImageView leftIcon, ImageView rightIcon,
                             AppCompatImageView likeIcon, AppCompatImageView shareIcon, AppCompatImageView commentIcon,
                             AppCompatImageView extraIcon, AppCompatImageView moreIcon, FrameLayout imageContainer,
                             RecyclerView commentList, Space space, TextView likeCountText, TextView commentCountText,
                             TextView nameText, TextView timeText, TextView shareCountText, TextView genderText,
                             TextView ageText, TextView locationText, ExpandableTextView contentText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioPlayView = audioPlayView;
        this.imageGrid = imageGrid;
        this.avatar = avatar;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.likeIcon = likeIcon;
        this.shareIcon = shareIcon;
        this.commentIcon = commentIcon;
        this.moreIcon = moreIcon;
        this.imageContainer = imageContainer;
        this.commentList = commentList;
        this.likeCountText = likeCountText;
        this.commentCountText = commentCountText;
        this.nameText = nameText;
        this.timeText = timeText;
        this.shareCountText = shareCountText;
        this.genderText = genderText;
        this.ageText = ageText;
        this.locationText = locationText;
        this.contentText = contentText;
    }

    /**
     * Abstract. The parameter is a Moment, but this class does not itself store it in mMoment.
     */
    public abstract void setItem(me.zennerel.model.data.moments.Moment item);
}
