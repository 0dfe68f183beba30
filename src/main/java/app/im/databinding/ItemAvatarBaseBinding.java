/*
 * Holds typed references for a message item built around an avatar. Subclasses cast nine views
 * from a bindings array and pass them in. The constructor stores five of them as public final
 * fields: avatar, real avatar, send-hint text, time text and background.
 */
package app.im.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.weight.AvatarView;

public abstract class ItemAvatarBaseBinding extends ViewDataBinding {
    public final AvatarView avatar;
    public final AvatarView avatarReal;
    public final TextView sendHintText;
    public final TextView timeText;
    public final View background;

    /**
     * localFieldCount is forwarded to ViewDataBinding, and only the five views above are assigned
     * to fields.
     */
    public ItemAvatarBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout contentLayout, FrameLayout avatarFrame, AvatarView avatar, AvatarView avatarReal, ImageView genderImage, TextView nameText, TextView sendHintText, TextView timeText, View background) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.avatarReal = avatarReal;
        this.sendHintText = sendHintText;
        this.timeText = timeText;
        this.background = background;
    }
}
