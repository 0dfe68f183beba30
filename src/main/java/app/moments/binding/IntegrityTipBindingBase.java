/*
 * Holds the five views of the integrity tip layout as public final fields, so subclasses and
 * callers reach them without lookups. The constructor forwards the binding component, root and
 * local field count to ViewDataBinding, then stores each view argument in the field for the same
 * role.
 */
package app.moments.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.components.almightyview.AlmightyView;

public abstract class IntegrityTipBindingBase extends ViewDataBinding {
    public final AlmightyView avContent;
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout tipLayout;
    public final ImageView closeIcon;
    public final TextView tipText;

    public IntegrityTipBindingBase(Object bindingComponent, View root, int localFieldCount, AlmightyView avContent, ConstraintLayout rootLayout, ConstraintLayout tipLayout, ImageView closeIcon, TextView tipText) {
        super(bindingComponent, root, localFieldCount);
        this.avContent = avContent;
        this.rootLayout = rootLayout;
        this.tipLayout = tipLayout;
        this.closeIcon = closeIcon;
        this.tipText = tipText;
    }
}
