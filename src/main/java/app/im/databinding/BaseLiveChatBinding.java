/*
 * Abstract parent for a live-chat row. A subclass casts ten views from its mapped array and passes
 * them in order. The constructor keeps seven of them as public final fields, among them the cover
 * and target avatar images and a TextViewCompat content text.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseLiveChatBinding extends ViewDataBinding {
    public final me.zennerel.core.weight.AvatarView avatarView;
    public final android.widget.ImageView coverImage;
    public final me.zennerel.im.widget.TextViewCompat contentText;
    public final android.widget.TextView liveTitleText;
    public final android.widget.TextView timeText;
    public final android.widget.ImageView targetAvatarImage;
    public final android.widget.TextView targetNameText;
    public BaseLiveChatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout fl
        , me.zennerel.core.weight.AvatarView avatarView
        , android.widget.ImageView coverImage
        , android.widget.ImageView genderImage
        , android.widget.ImageView targetAvatarImage
        , me.zennerel.im.widget.TextViewCompat contentText
        , android.widget.TextView liveTitleText
        , android.widget.TextView nameText
        , android.widget.TextView targetNameText
        , android.widget.TextView timeText
    ) {
        // The content view must be a TextViewCompat. A layout that declares tv_content as a plain
        // TextView fails at the subclass's cast, while the arguments are being evaluated and
        // before this constructor body runs.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.coverImage = coverImage;
        this.targetAvatarImage = targetAvatarImage;
        this.contentText = contentText;
        this.liveTitleText = liveTitleText;
        this.targetNameText = targetNameText;
        this.timeText = timeText;
    }
}
