/*
 * Abstract binding base for a team list screen, keeping a RecyclerView, a title text and a refresh
 * icon as public final fields.
 */
package live.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseTeamListBinding extends ViewDataBinding {
    public final RecyclerView teamList;
    public final TextView titleText;
    public final ImageView refreshIcon;

    /**
     * refreshIcon comes before titleText here, unlike the field order, and subclasses must pass
     * them that way.
     */
    public BaseTeamListBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView teamList, ImageView refreshIcon, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.teamList = teamList;
        this.refreshIcon = refreshIcon;
        this.titleText = titleText;
    }
}
