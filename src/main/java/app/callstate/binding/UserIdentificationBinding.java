package app.callstate.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout_user_identification (gender, VIP and newcomer icons), as the rows that
 * include it name it.
 */
public abstract class UserIdentificationBinding extends ViewDataBinding {

    public final ImageView ivGender;
    public final ImageView ivCapacity;
    public final ImageView ivFresh;

    protected UserIdentificationBinding(Object bindingComponent, View root, int localFieldCount,
                                        ImageView ivGender, ImageView ivCapacity, ImageView ivFresh) {
        super(bindingComponent, root, localFieldCount);
        this.ivGender = ivGender;
        this.ivCapacity = ivCapacity;
        this.ivFresh = ivFresh;
    }
}
