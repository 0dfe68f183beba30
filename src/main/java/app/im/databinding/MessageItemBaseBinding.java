/*
 * Abstract binding for a message item. It holds final references to the item's avatar, main image,
 * gender and resend icons, and its content, name, time and secondary texts. A concrete subclass
 * finds these views and passes them to the constructor, which initialises ViewDataBinding first
 * and then assigns each field once.
 */
package app.im.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import me.zennerel.core.weight.AvatarView;
import me.zennerel.im.widget.TextViewCompat;

public abstract class MessageItemBaseBinding extends ViewDataBinding {

    public final AvatarView avatarView;

    public final ImageView imageView;

    public final ImageView genderImage;

    public final ImageView resendImage;

    /**
     * Typed as the module's TextViewCompat, so a subclass must cast the content view to that type
     * rather than to a plain TextView.
     */
    public final TextViewCompat contentText;

    public final TextView nameText;

    public final TextView timeText;

    public final TextView secondaryText;

    public MessageItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     FrameLayout flAvatar, AvatarView avatarView, ImageView imageView, ImageView extraImage,
                                     ImageView genderImage, ImageView resendImage, TextViewCompat contentText, TextView nameText,
                                     TextView extraText, TextView timeText, TextView secondaryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.imageView = imageView;
        this.genderImage = genderImage;
        this.resendImage = resendImage;
        this.contentText = contentText;
        this.nameText = nameText;
        this.timeText = timeText;
        this.secondaryText = secondaryText;
    }
}
