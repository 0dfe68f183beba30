package app.moments.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.callstate.binding.UserIdentificationBinding;
import me.zennerel.core.weight.AvatarView;

/**
 * User header views: an included identification binding, an avatar, and the name and friend texts.
 */
public abstract class AbstractUserBinding extends ViewDataBinding {

    public final UserIdentificationBinding userIdentification;

    public final AvatarView avatarView;

    public final AppCompatTextView friendText;

    public final AppCompatTextView nameText;

    public AbstractUserBinding(Object bindingComponent, View root_, int localFieldCount
        , UserIdentificationBinding userIdentification, AvatarView avatarView, AppCompatTextView friendText, AppCompatTextView nameText
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.userIdentification = userIdentification;
        // Registers the include as a child binding, so its rebind requests go through this
        // binding.
        setContainedBinding(this.userIdentification);
        this.avatarView = avatarView;
        this.friendText = friendText;
        this.nameText = nameText;
    }

}
