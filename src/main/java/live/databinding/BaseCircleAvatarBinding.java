/*
 * Abstract binding base for a circular avatar layout; its constructor passes the binding
 * component, root view and local field count to ViewDataBinding.
 */
package live.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class BaseCircleAvatarBinding extends ViewDataBinding {
    public BaseCircleAvatarBinding(Object bindingComponent, View root, int localFieldCount, CircleImageView avatarView, AppCompatImageView iconView) {
        super(bindingComponent, root, localFieldCount);
    }
}
