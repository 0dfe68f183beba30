/*
 * Abstract view binding that holds typed references to the avatar, media, tag list, like, comment
 * and text views of one layout, plus a Moment field. A subclass supplies the views in constructor
 * order and implements setItem, the only declared entry point for handing the layout its data. The
 * view fields are final and set once in the constructor. mMoment is neither final nor assigned in
 * this class. Callers read the view fields directly.
 */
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

public abstract class MomentItemBinding extends ViewDataBinding {

    /**
     * Stays null until a subclass or caller assigns it, so read it with a null check.
     */
    public Moment mMoment;
    public final AudioPlayView apvMoment;
    public final MomentsGridImageView givMomentImages;
    public final AvatarView ivAvatar;
    public final ImageView ivVip;
    public final ImageView ivFresh;
    public final AppCompatImageView ivGender;
    public final AppCompatImageView ivItemPermission;
    public final AppCompatImageView ivLike;
    public final AppCompatImageView ivMore;
    public final FrameLayout rlLikersContainer;
    public final RecyclerView rvTag;
    public final TextView tvComment;
    public final TextView tvCreateTime;
    public final TextView tvLikeNum;
    public final TextView tvName;
    public final TextView tvMomentAudioText;
    public final TextView tvMomentTopic;
    public final TextView tvLocation;
    public final TextView tvRelationship;
    public final ExpandableTextView vExpandableContent;

    /**
     * barrier, extraIcon and space are accepted but not stored. Views are matched purely by
     * position, so a subclass must keep this order; for example, ivGender comes before ivItemPermission,
     * which comes before ivLike.
     */
    public MomentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             AudioPlayView apvMoment, Barrier barrier, MomentsGridImageView givMomentImages,
                             AvatarView ivAvatar, ImageView ivVip, ImageView ivFresh,
                             AppCompatImageView ivGender, AppCompatImageView ivItemPermission, AppCompatImageView ivLike,
                             AppCompatImageView extraIcon, AppCompatImageView ivMore, FrameLayout rlLikersContainer,
                             RecyclerView rvTag, Space space, TextView tvComment, TextView tvCreateTime,
                             TextView tvLikeNum, TextView tvName, TextView tvMomentAudioText, TextView tvMomentTopic,
                             TextView tvLocation, TextView tvRelationship, ExpandableTextView vExpandableContent
    ) {
        // Each view field is assigned exactly once here and never reassigned. A null argument is
        // stored as null without any check.
        super(_bindingComponent, _root, _localFieldCount);
        this.apvMoment = apvMoment;
        this.givMomentImages = givMomentImages;
        this.ivAvatar = ivAvatar;
        this.ivVip = ivVip;
        this.ivFresh = ivFresh;
        this.ivGender = ivGender;
        this.ivItemPermission = ivItemPermission;
        this.ivLike = ivLike;
        this.ivMore = ivMore;
        this.rlLikersContainer = rlLikersContainer;
        this.rvTag = rvTag;
        this.tvComment = tvComment;
        this.tvCreateTime = tvCreateTime;
        this.tvLikeNum = tvLikeNum;
        this.tvName = tvName;
        this.tvMomentAudioText = tvMomentAudioText;
        this.tvMomentTopic = tvMomentTopic;
        this.tvLocation = tvLocation;
        this.tvRelationship = tvRelationship;
        // The assignment order follows the fields, not the parameters. Skipped parameters such as
        // barrier and space are why the counts differ: 25 views are passed and 20 are kept.
        this.vExpandableContent = vExpandableContent;
    }

    /**
     * Abstract, so each subclass decides how the Moment reaches the views. It takes the same type
     * as mMoment.
     */
    public abstract void setItem(me.zennerel.model.data.moments.Moment item);
}
