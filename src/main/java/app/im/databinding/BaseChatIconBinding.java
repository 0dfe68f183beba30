/*
 * Abstract parent for a chat row with an icon, a title and content. A subclass casts nine views
 * from its mapped array and passes them in parameter order. The constructor keeps six of them as
 * public final fields for direct access.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseChatIconBinding extends ViewDataBinding {
    public final me.zennerel.core.weight.AvatarView avatarView;
    public final android.widget.ImageView iconImage;
    public final android.widget.LinearLayout contentLayout;
    public final android.widget.TextView contentText;
    public final android.widget.TextView timeText;
    public final android.widget.TextView titleText;
    public BaseChatIconBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout fl
        , me.zennerel.core.weight.AvatarView avatarView
        , android.widget.ImageView genderImage
        , android.widget.ImageView iconImage
        , android.widget.LinearLayout contentLayout
        , android.widget.TextView contentText
        , android.widget.TextView nameText
        , android.widget.TextView timeText
        , android.widget.TextView titleText
    ) {
        // Parameters of the same type, such as the four TextViews, are told apart only by
        // position, so a subclass must keep their order exactly.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.contentText = contentText;
        this.timeText = timeText;
        this.titleText = titleText;
    }
}
