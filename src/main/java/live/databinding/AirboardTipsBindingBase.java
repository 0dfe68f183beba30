/*
 * Holds the ten views of the tips layout as final public fields, so callers reach them directly
 * with their exact types. The subclass supplies them already cast from its slot array. The
 * constructor passes the binding component, root and local field count straight to
 * ViewDataBinding. It then stores each view argument in the field of the same name, including the
 * three fields declared after the constructor, which Java allows because a final field only has to
 * be assigned before the constructor returns.
 */
package live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AirboardTipsBindingBase extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivAirboardLevel;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivCpFameFresh;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivGuard;
    @NonNull
    public final android.widget.LinearLayout llLevel;
    @NonNull
    public final android.widget.LinearLayout llPublicTips;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvAirboardLevel;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvNameTips;

    /**
     * Parameters run alphabetically by field name, not by slot. The subclass passes slot 0 as
     * frameRoot, slot 3 as ivAirboardLevel, slot 7 as ivAirboardRightStar and so on, so reordering
     * these parameters means reordering those casts too.
     */
    public AirboardTipsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout frameRoot
        , androidx.appcompat.widget.AppCompatImageView ivAirboardLevel
        , androidx.appcompat.widget.AppCompatImageView ivAirboardRightStar
        , androidx.appcompat.widget.AppCompatImageView ivAirboardTopStar
        , androidx.appcompat.widget.AppCompatImageView ivCpFameFresh
        , androidx.appcompat.widget.AppCompatImageView ivGuard
        , android.widget.LinearLayout llLevel
        , android.widget.LinearLayout llPublicTips
        , androidx.appcompat.widget.AppCompatTextView tvAirboardLevel
        , androidx.appcompat.widget.AppCompatTextView tvNameTips
    ) {
        super(_bindingComponent, _root, _localFieldCount);
           this.frameRoot = frameRoot;
        this.ivAirboardLevel = ivAirboardLevel;
        this.ivAirboardRightStar = ivAirboardRightStar;
        this.ivAirboardTopStar = ivAirboardTopStar;
        this.ivCpFameFresh = ivCpFameFresh;
        this.ivGuard = ivGuard;
        this.llLevel = llLevel;
        this.llPublicTips = llPublicTips;
        this.tvAirboardLevel = tvAirboardLevel;
        this.tvNameTips = tvNameTips;
    }
    @NonNull
    public final android.widget.FrameLayout frameRoot;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivAirboardRightStar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivAirboardTopStar;
}
