/*
 * Base binding for a comment row. It holds the row's avatar, name, friend, comment, emotion, time,
 * private and unread views, plus the included user-identification binding, all handed in by a
 * subclass constructor. It does no binding work itself; subclasses decide when those views are
 * refreshed.
 */
package app.moments.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.callstate.binding.UserIdentificationBinding;
import me.zennerel.core.weight.AvatarView;

public abstract class AbstractCommentItemBinding extends ViewDataBinding {

    public final ImageView ivAudio;

    public final UserIdentificationBinding includeUserIdentification;

    public final AvatarView ivAvatar;

    public final ImageView ivEmotionAudio;

    public final ImageView ivEmotionPhoto;

    public final TextView tvCommentContent;

    public final TextView tvEmotionContent;

    public final AppCompatTextView tvFriend;

    public final AppCompatTextView tvName;

    public final TextView tvPrivate;

    public final TextView tvTime;

    public final View unreadHint;

    /**
     * Arguments arrive by position from the subclass. contentLayout, momentsContent and space are
     * accepted but kept in no field here.
     */
    public AbstractCommentItemBinding(Object bindingComponent, View root_, int localFieldCount
        , FrameLayout contentLayout, FrameLayout momentsContent, UserIdentificationBinding userIdentification, ImageView audioIcon, AvatarView avatarView, ImageView emotionAudioIcon, ImageView emotionPhotoIcon, Space space, TextView commentText, TextView emotionText, AppCompatTextView friendText, AppCompatTextView nameText, TextView privateText, TextView timeText, View unreadHint
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.includeUserIdentification = userIdentification;
        // setContainedBinding marks the included binding as owned by this one. Rebind requests on
        // it are then routed through this binding instead of being scheduled on their own.
        setContainedBinding(this.includeUserIdentification);
        this.ivAudio = audioIcon;
        this.ivAvatar = avatarView;
        this.ivEmotionAudio = emotionAudioIcon;
        this.ivEmotionPhoto = emotionPhotoIcon;
        this.tvCommentContent = commentText;
        this.tvEmotionContent = emotionText;
        this.tvFriend = friendText;
        this.tvName = nameText;
        this.tvPrivate = privateText;
        this.tvTime = timeText;
        this.unreadHint = unreadHint;
    }

}
