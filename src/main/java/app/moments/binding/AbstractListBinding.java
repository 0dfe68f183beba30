/*
 * Base binding for a list screen layout. The constructor takes a refresh table, a toolbar and four
 * text views but stores none of them, so this type exposes no view fields.
 */
package app.moments.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import me.zennerel.common.widget.SwipeRefreshTableView;

public abstract class AbstractListBinding extends ViewDataBinding {

    public AbstractListBinding(Object bindingComponent, View root_, int localFieldCount
        , SwipeRefreshTableView refreshTableView, Toolbar headerLayout, TextView titleText, TextView subtitleText, TextView actionText, TextView hintText
    ) {
        super(bindingComponent, root_, localFieldCount);
    }

}
