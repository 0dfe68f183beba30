/*
 * Abstract binding for a received text message that keeps final references to the avatar, the
 * content text and the time text. A concrete subclass looks up the views and passes them in, and
 * each field is assigned once, after ViewDataBinding is initialised.
 */
package app.im.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import me.zennerel.core.weight.AvatarView;
import me.zennerel.im.widget.TextViewCompat;

public abstract class ReceiveTextMessageBaseBinding extends ViewDataBinding {

    public final AvatarView avatarView;

    public final TextViewCompat contentText;

    public final TextView timeText;

    public ReceiveTextMessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            FrameLayout flAvatar, AvatarView avatarView, ImageView imageView, TextViewCompat contentText,
                                            TextView nameText, TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.contentText = contentText;
        this.timeText = timeText;
    }
}
