/*
 * Abstract parent for a chat row that has a resend icon and a progress bar alongside the icon,
 * title and content views. The constructor receives eleven views in a fixed order and keeps seven
 * of them as public final fields.
 */
package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseChatItemBinding extends ViewDataBinding {
    public final me.zennerel.core.weight.AvatarView avatarView;
    public final android.widget.LinearLayout contentLayout;
    public final android.widget.TextView contentText;
    public final android.widget.ImageView iconImage;
    public final android.widget.ImageView resendIcon;
    public final android.widget.TextView timeText;
    public final android.widget.TextView titleText;
    public BaseChatItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout fl
        , me.zennerel.core.weight.AvatarView avatarView
        , android.widget.ImageView genderImage
        , android.widget.ImageView iconImage
        , android.widget.ImageView resendIcon
        , android.widget.LinearLayout contentLayout
        , android.widget.ProgressBar progressBar
        , android.widget.TextView contentText
        , android.widget.TextView nameText
        , android.widget.TextView timeText
        , android.widget.TextView titleText
    ) {
        // The ImageViews and TextViews are told apart only by position. For example,
        // ChatItemBinding hands slot 9 (iv_icon) in as iconImage and slot 6 (iv_resend) as
        // resendIcon, so reordering either side mixes them up without a compile error.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.resendIcon = resendIcon;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.contentText = contentText;
        this.timeText = timeText;
    }
}
