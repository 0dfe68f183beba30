/*
 * Abstract binding for a received image message that keeps final references to the sender's
 * avatar, the image, the content text and the time text. A concrete subclass looks the views up
 * and passes them in, and the constructor initialises ViewDataBinding before assigning the fields.
 */
package app.im.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import me.zennerel.core.weight.AvatarView;
import me.zennerel.im.widget.TextViewCompat;

public abstract class ReceiveImageMessageBaseBinding extends ViewDataBinding {

    public final AvatarView avatarView;

    public final ImageView imageView;

    public final TextViewCompat contentText;

    public final TextView timeText;

    public ReceiveImageMessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             FrameLayout flAvatar, AvatarView avatarView, ImageView genderImage, ImageView imageView,
                                             TextViewCompat contentText, TextView nameText, TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.imageView = imageView;
        this.contentText = contentText;
        this.timeText = timeText;
    }
}
