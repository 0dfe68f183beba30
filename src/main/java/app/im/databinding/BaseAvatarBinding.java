/*
 * Abstract parent holding direct references to an avatar row's views. A subclass casts the views
 * from its mapped array and passes them in the order the constructor lists. The constructor copies
 * five of them into public final fields that callers read directly.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseAvatarBinding extends ViewDataBinding {
    public final me.zennerel.core.weight.AvatarView avatarView;
    public final android.view.View bgView;
    public final android.widget.ImageView resendIcon;
    public final android.widget.TextView timeText;
    public final me.zennerel.core.weight.AvatarView targetAvatarView;
    public BaseAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout fl
        , me.zennerel.core.weight.AvatarView avatarView
        , me.zennerel.core.weight.AvatarView targetAvatarView
        , android.widget.ImageView genderImage
        , android.widget.ImageView resendIcon
        , android.widget.TextView nameText
        , android.widget.TextView timeText
        , android.view.View bgView
    ) {
        // Views must arrive in parameter order. Swapping avatarView and targetAvatarView still
        // compiles, since both are AvatarView, but each field then holds the other view.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.targetAvatarView = targetAvatarView;
        this.resendIcon = resendIcon;
        this.timeText = timeText;
        this.bgView = bgView;
    }
}
