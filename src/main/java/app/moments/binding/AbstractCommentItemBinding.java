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

/**
 * Views of a comment item, including a nested user-identification binding.
 */
public abstract class AbstractCommentItemBinding extends ViewDataBinding {

    public final ImageView audioIcon;

    public final UserIdentificationBinding userIdentification;

    public final AvatarView avatarView;

    public final ImageView emotionAudioIcon;

    public final ImageView emotionPhotoIcon;

    public final TextView commentText;

    public final TextView emotionText;

    public final AppCompatTextView friendText;

    public final AppCompatTextView nameText;

    public final TextView privateText;

    public final TextView timeText;

    public final View unreadHint;

    public AbstractCommentItemBinding(Object bindingComponent, View root_, int localFieldCount
        , FrameLayout contentLayout, FrameLayout momentsContent, UserIdentificationBinding userIdentification, ImageView audioIcon, AvatarView avatarView, ImageView emotionAudioIcon, ImageView emotionPhotoIcon, Space space, TextView commentText, TextView emotionText, AppCompatTextView friendText, AppCompatTextView nameText, TextView privateText, TextView timeText, View unreadHint
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.userIdentification = userIdentification;
        // Registers the included binding as a child, so its rebind requests go through this
        // binding.
        setContainedBinding(this.userIdentification);
        this.audioIcon = audioIcon;
        this.avatarView = avatarView;
        this.emotionAudioIcon = emotionAudioIcon;
        this.emotionPhotoIcon = emotionPhotoIcon;
        this.commentText = commentText;
        this.emotionText = emotionText;
        this.friendText = friendText;
        this.nameText = nameText;
        this.privateText = privateText;
        this.timeText = timeText;
        this.unreadHint = unreadHint;
    }

}
