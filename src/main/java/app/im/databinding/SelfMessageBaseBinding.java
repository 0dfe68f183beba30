// Binding for the layout im_item_chat_message_audio_me (written for it: the first commit has no copy of this class).
package app.im.databinding;

import android.view.View;

/**
 * Holds the seven views that SelfVoiceMessageBinding maps by id. Each is cast from slots 1 to 7 of
 * the array its constructor passes in.
 */
public abstract class SelfMessageBaseBinding extends androidx.databinding.ViewDataBinding {
    public final me.zennerel.core.weight.AvatarView ivAvatar;
    public final android.widget.ImageView ivPlay;
    public final android.widget.ImageView ivResend;
    public final android.widget.LinearLayout llContent;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView tvDuration;
    public final android.widget.TextView tvTime;

    public SelfMessageBaseBinding(Object bindingComponent, View root, Object[] views) {
        // Zero local fields are observed.
        super(bindingComponent, root, 0);
        this.ivAvatar = (me.zennerel.core.weight.AvatarView) views[1];
        this.ivPlay = (android.widget.ImageView) views[2];
        this.ivResend = (android.widget.ImageView) views[3];
        this.llContent = (android.widget.LinearLayout) views[4];
        // Slot 5 holds the view with id pb_content, exposed as progressBar. Field names need not
        // match the ids; only the slot numbers must match SelfVoiceMessageBinding.sViewsWithIds.
        this.progressBar = (android.widget.ProgressBar) views[5];
        this.tvDuration = (android.widget.TextView) views[6];
        this.tvTime = (android.widget.TextView) views[7];
    }
}
