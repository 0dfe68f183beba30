/*
 * Base binding for a user header. It stores an avatar, two text views and an included
 * user-identification binding, and registers that binding as contained so its rebinds are driven
 * through this one.
 */
package app.moments.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.callstate.binding.UserIdentificationBinding;
import me.zennerel.core.weight.AvatarView;

public abstract class AbstractUserBinding extends ViewDataBinding {

    public final UserIdentificationBinding includeUserIdentification;

    public final AvatarView avatarView;

    public final AppCompatTextView tvName;

    public final AppCompatTextView tvTime;

    /**
     * tvName is set from the friendText argument and tvTime from nameText, so callers must pass
     * the views by position, not by parameter name.
     */
    public AbstractUserBinding(Object bindingComponent, View root_, int localFieldCount
        , UserIdentificationBinding userIdentification, AvatarView avatarView, AppCompatTextView friendText, AppCompatTextView nameText
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.includeUserIdentification = userIdentification;
        setContainedBinding(this.includeUserIdentification);
        this.avatarView = avatarView;
        this.tvName = friendText;
        this.tvTime = nameText;
    }

}
