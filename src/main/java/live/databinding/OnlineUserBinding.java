/*
 * Abstract holder that stores two image views and three text views as public final fields. A
 * concrete binding such as UserShareBinding looks them up in the inflated layout and passes them
 * in constructor order, and callers then read the fields directly.
 */
package live.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class OnlineUserBinding extends ViewDataBinding {
    public final ImageView ivAvatar;
    public final ImageView ivOnline;
    public final TextView tvUserName;
    public final TextView tvDesc;
    public final TextView tvShare;

    public OnlineUserBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView ivAvatar, ImageView ivOnline, TextView tvUserName
            , TextView tvDesc, TextView tvShare) {
        super(bindingComponent, root, localFieldCount);
        this.ivAvatar = ivAvatar;
        this.ivOnline = ivOnline;
        this.tvUserName = tvUserName;
        this.tvDesc = tvDesc;
        this.tvShare = tvShare;

    }


}
