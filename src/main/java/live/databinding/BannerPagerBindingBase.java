/*
 * Keeps the banner layout's dots LinearLayout and its LoopRecyclerViewPager as final public
 * fields. They are set once, after ViewDataBinding receives the component, root and local field
 * count. The pager is exposed under the name mainContainer.
 */
package live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BannerPagerBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout llDots;
    @NonNull
    public final me.zennerel.live.widget.LoopRecyclerViewPager mainContainer;

    public BannerPagerBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout llDots
        , me.zennerel.live.widget.LoopRecyclerViewPager mainContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llDots = llDots;
        this.mainContainer = mainContainer;
    }
}
