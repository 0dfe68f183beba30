/*
 * Holds typed references to the views of a skill order item: avatar frame and image, parent
 * layout, and text views for evaluation, the lordanor title and hint, refund failure, skill name,
 * state, sub text and time. Subclasses cast these views from a bindings array and pass them to the
 * constructor. The constructor stores each one as a public final field and forwards
 * localFieldCount to ViewDataBinding.
 */
package app.im.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class SkillOrderBaseBinding extends ViewDataBinding {
    public final FrameLayout avatarFrame;
    public final AppCompatImageView skillAvatar;
    public final LinearLayout parentLayout;
    public final TextView evaluateText;
    public final TextView lordanorHintText;
    public final TextView lordanorTitleText;
    public final TextView refundFailureText;
    public final TextView skillNameText;
    public final TextView stateText;
    public final TextView subText;
    public final TextView timeText;

    /**
     * Parameters are assigned one to one, in the same order as the fields, so a subclass must pass
     * views in exactly this order.
     */
    public SkillOrderBaseBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout avatarFrame, AppCompatImageView skillAvatar, LinearLayout parentLayout, TextView evaluateText, TextView lordanorHintText, TextView lordanorTitleText, TextView refundFailureText, TextView skillNameText, TextView stateText, TextView subText, TextView timeText) {
        super(bindingComponent, root, localFieldCount);
        this.avatarFrame = avatarFrame;
        this.skillAvatar = skillAvatar;
        this.parentLayout = parentLayout;
        this.evaluateText = evaluateText;
        this.lordanorHintText = lordanorHintText;
        this.lordanorTitleText = lordanorTitleText;
        this.refundFailureText = refundFailureText;
        this.skillNameText = skillNameText;
        this.stateText = stateText;
        this.subText = subText;
        this.timeText = timeText;
    }
}
