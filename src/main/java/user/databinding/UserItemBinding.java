/*
 * Abstract binding for a user list item that keeps an AvatarView, the ivThingLive image and a name
 * TextView as fields, all assigned once in the constructor.
 */
package user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.weight.AvatarView;

public abstract class UserItemBinding extends ViewDataBinding {
    public final AvatarView ivAvatar;

    public final AppCompatImageView ivThingLive;

    public final TextView tvName;

    public UserItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarView ivAvatar, AppCompatImageView ivThingLive, TextView tvName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.ivThingLive = ivThingLive;
        this.tvName = tvName;
    }
}
