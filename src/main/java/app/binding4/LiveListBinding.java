package app.binding4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import me.zennerel.live.widget.NoScrollViewPager;

/**
 * Base for the live list layout. It keeps typed references to the views a subclass passes in, so
 * callers need not look them up by id.
 */
public abstract class LiveListBinding extends ViewDataBinding {

    public LiveListBinding(Object bindingComponent, View root, int localFieldCount
            , AppBarLayout appbar
            , ConstraintLayout clBrief
            , CollapsingToolbarLayout collapsingToolbar
            , ImageView allIcon
            , ImageView allIcon1
            , AppCompatImageView ivLiveList
            , AppCompatImageView ivPortrait
            , FrameLayout llLikersOnline
            , RecyclerView headListView
            , RecyclerView headSmallListView
            , FrameLayout rlTab
            , SwipeRefreshLayout refreshLayout
            , TabLayout contentTabs
            , TabLayout contentTabs1
            , Toolbar toolbar
            , TextView allText
            , TextView createRoomText
            , TextView likersNumText
            , TextView quickJoinText
            , TextView searchText
            , NoScrollViewPager contentPager
            ) {
        // clBrief, collapsingToolbar and rlTab are accepted but not stored. They are only
        // reachable through the view tree.
        super(bindingComponent, root, localFieldCount);
        // Several fields are renamed from their parameters: appbar becomes appBarLayout, allIcon1
        // becomes leaderBoardIcon, ivLiveList becomes playIcon, ivPortrait becomes portraitIcon
        // and llLikersOnline becomes likersOnlineLayout. Callers pass views by position, so
        // reordering parameters of the same type swaps views without a compile error.
        this.appBarLayout = appbar;
        this.allIcon = allIcon;
        this.leaderBoardIcon = allIcon1;
        this.playIcon = ivLiveList;
        this.portraitIcon = ivPortrait;
        this.likersOnlineLayout = llLikersOnline;
        this.headListView = headListView;
        this.headSmallListView = headSmallListView;
        this.refreshLayout = refreshLayout;
        this.contentTabs = contentTabs;
        this.contentTabs1 = contentTabs1;
        this.toolbar = toolbar;
        this.allText = allText;
        this.createRoomText = createRoomText;
        this.likersNumText = likersNumText;
        this.quickJoinText = quickJoinText;
        this.searchText = searchText;
        this.contentPager = contentPager;
    }

    public final AppBarLayout appBarLayout;
    public final ImageView allIcon;
    public final ImageView leaderBoardIcon;
    public final AppCompatImageView playIcon;
    public final AppCompatImageView portraitIcon;
    public final FrameLayout likersOnlineLayout;
    public final RecyclerView headListView;
    public final RecyclerView headSmallListView;
    public final SwipeRefreshLayout refreshLayout;
    public final TabLayout contentTabs;
    public final TabLayout contentTabs1;
    public final Toolbar toolbar;
    public final TextView allText;
    public final TextView createRoomText;
    public final TextView likersNumText;
    public final TextView quickJoinText;
    public final TextView searchText;
    public final NoScrollViewPager contentPager;

}
