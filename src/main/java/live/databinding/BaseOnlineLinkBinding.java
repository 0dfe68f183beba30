/*
 * Abstract binding base for a screen with a swipe-refresh list and an empty-state text view.
 * Subclasses supply both through the constructor, after the three arguments for ViewDataBinding.
 */
package live.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import me.zennerel.common.widget.SwipeRefreshTableView;

public abstract class BaseOnlineLinkBinding extends ViewDataBinding {
    public final SwipeRefreshTableView swipeList;
    public final TextView emptyText;

    public BaseOnlineLinkBinding(Object bindingComponent, View root, int localFieldCount, SwipeRefreshTableView swipeList, TextView emptyText, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.swipeList = swipeList;
        this.emptyText = emptyText;
    }
}
