package user.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for a search screen. It holds the included search bar binding, the history list and
 * the category texts.
 */
public abstract class SearchBaseBinding extends ViewDataBinding
{

    public final ConstraintLayout rootLayout;
    public final ImageButton deleteHistoryButton;
    public final SearchBarBinding toolbarSearch;
    public final RecyclerView historyRecycler;
    public final TextView tvSearchTips;
    public final TextView friendText;
    public final TextView followText;
    public final TextView fansText;

    /**
     * The arguments are positional, so subclasses must pass views in exactly this parameter order.
     * Every kept field is set once here.
     */
    public SearchBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, ImageButton deleteHistoryButton, SearchBarBinding toolbarSearch, RecyclerView historyRecycler, TextView tvHistory, TextView tvSearchChatroom, TextView friendText, TextView followText, TextView fansText, TextView fansText2)
    {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.deleteHistoryButton = deleteHistoryButton;
        this.toolbarSearch = toolbarSearch;
        setContainedBinding(this.toolbarSearch);
        this.historyRecycler = historyRecycler;
        this.tvSearchTips = tvSearchChatroom;
        this.friendText = friendText;
        this.followText = followText;
        this.fansText = fansText;
    }
}
