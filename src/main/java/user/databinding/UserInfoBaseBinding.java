package user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding holding two layouts, two icons, six TextViews and a divider. Every field is set
 * once here.
 */
public abstract class UserInfoBaseBinding extends ViewDataBinding
{

    public final ConstraintLayout firstLayout;
    public final ConstraintLayout secondLayout;
    public final AppCompatImageView firstIcon;
    public final AppCompatImageView secondIcon;
    public final TextView titleText;
    public final TextView valueText;
    public final TextView subtitleText;
    public final TextView hintText;
    public final TextView extraText;
    public final TextView actionText;
    public final View divider;

    /**
     * The parameters map one to one onto fields in declaration order, so subclasses must pass
     * views in exactly this order.
     */
    public UserInfoBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout firstLayout, ConstraintLayout secondLayout, AppCompatImageView ivFirstGoto, AppCompatImageView ivSecondGoto, TextView tvTitle, TextView tvValue, TextView tvSubtitle, TextView tvHint, TextView tvExtra, TextView tvAction, View vDivider)
    {
        super(bindingComponent, root, localFieldCount);
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstIcon = ivFirstGoto;
        this.secondIcon = ivSecondGoto;
        this.titleText = tvTitle;
        this.valueText = tvValue;
        this.subtitleText = tvSubtitle;
        this.hintText = tvHint;
        this.extraText = tvExtra;
        this.actionText = tvAction;
        this.divider = vDivider;
    }
}
