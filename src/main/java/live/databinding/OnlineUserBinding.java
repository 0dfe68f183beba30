package live.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base that keeps five views. A subclass must pass them in parameter order, because each final
 * field is filled by argument position, not by view id.
 */
public abstract class OnlineUserBinding extends ViewDataBinding {
    public final ImageView avatar;
    public final ImageView onlineIcon;
    public final TextView name;
    public final TextView description;
    public final TextView share;

    public OnlineUserBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView avatar, ImageView onlineIcon, TextView name
            , TextView description, TextView share) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.onlineIcon = onlineIcon;
        this.name = name;
        this.description = description;
        this.share = share;

    }


}
