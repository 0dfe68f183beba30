/*
 * Base binding for a search screen: it holds the search history section, its delete button and
 * list, five text views and the included search bar binding as final public fields. The
 * constructor registers the search bar as a contained child. Subclasses therefore only forward
 * rebind, pending-check and lifecycle calls to includeToolbar.
 */
package user.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchBaseBinding extends ViewDataBinding
{

    public final ConstraintLayout clSearchHistory;
    public final ImageButton ibDeleteHistory;
    public final SearchBarBinding includeToolbar;
    public final RecyclerView rvSearchHistory;
    public final TextView tvHistory;
    public final TextView tvSearchChatroom;
    public final TextView tvSearchFans;
    public final TextView tvSearchFollow;
    public final TextView tvSearchFriend;
    public final TextView tvSearchTips;

    public SearchBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout clSearchHistory, ImageButton ibDeleteHistory, SearchBarBinding includeToolbar, RecyclerView rvSearchHistory, TextView tvHistory, TextView tvSearchChatroom, TextView tvSearchFans, TextView tvSearchFollow, TextView tvSearchFriend, TextView tvSearchTips)
    {
        super(bindingComponent, root, localFieldCount);
        this.clSearchHistory = clSearchHistory;
        this.ibDeleteHistory = ibDeleteHistory;
        this.includeToolbar = includeToolbar;
        // Because this is registered here, every subclass has the search bar as a child binding
        // without doing it itself.
        setContainedBinding(this.includeToolbar);
        this.rvSearchHistory = rvSearchHistory;
        this.tvHistory = tvHistory;
        this.tvSearchChatroom = tvSearchChatroom;
        this.tvSearchFans = tvSearchFans;
        this.tvSearchFollow = tvSearchFollow;
        this.tvSearchFriend = tvSearchFriend;
        this.tvSearchTips = tvSearchTips;
    }
}
