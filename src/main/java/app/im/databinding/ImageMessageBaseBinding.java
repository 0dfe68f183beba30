// Binding for the layout im_item_chat_message_read_destroy_image_me (written for it: the first commit has no copy of this class).
package app.im.databinding;

import android.view.View;

public abstract class ImageMessageBaseBinding extends androidx.databinding.ViewDataBinding {
    public final me.zennerel.core.weight.AvatarView ivAvatar;
    public final android.widget.ImageView ivImage;
    public final android.widget.ImageView ivOther;
    public final android.widget.ImageView ivResend;
    public final android.widget.LinearLayout llOther;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.RelativeLayout rlImage;
    public final android.widget.TextView tvOther;
    public final android.widget.TextView tvTime;

    public ImageMessageBaseBinding(Object bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0);
        this.ivAvatar = (me.zennerel.core.weight.AvatarView) views[1];
        this.ivImage = (android.widget.ImageView) views[2];
        this.ivOther = (android.widget.ImageView) views[3];
        this.ivResend = (android.widget.ImageView) views[4];
        this.llOther = (android.widget.LinearLayout) views[5];
        this.progressBar = (android.widget.ProgressBar) views[6];
        this.rlImage = (android.widget.RelativeLayout) views[7];
        this.tvOther = (android.widget.TextView) views[8];
        this.tvTime = (android.widget.TextView) views[9];
    }
}
