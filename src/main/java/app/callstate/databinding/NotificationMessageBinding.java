// Binding for the layout notification_message (written for it: the first commit has no copy of this class).
package app.callstate.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class NotificationMessageBinding extends androidx.databinding.ViewDataBinding {
    public final ImageView ivCancel;
    public final ImageView ivHint;
    public final TextView tvHint;
    public final TextView tvUserName;

    public NotificationMessageBinding(Object bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0);
        this.ivCancel = (ImageView) views[1];
        this.ivHint = (ImageView) views[2];
        this.tvHint = (TextView) views[3];
        this.tvUserName = (TextView) views[4];
    }
}
