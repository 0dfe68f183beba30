/*
 * Abstract data-binding base for a screen built from an app bar with a collapsing toolbar, tab
 * rows, a swipe-refresh container, two recycler lists and a view pager, exposing those views as
 * public final fields. A subclass resolves the views from the inflated layout and calls the
 * constructor with them in one fixed order. The constructor hands the binding component and root
 * to ViewDataBinding, then copies eighteen of the twenty-one views into fields.
 */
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

public abstract class LiveListBinding extends ViewDataBinding {

    /**
     * clBrief, collapsingToolbar and rlTab are taken but not stored, so this class offers no field
     * for them.
     */
    public LiveListBinding(Object bindingComponent, View root, int localFieldCount
            , AppBarLayout appbar
            , ConstraintLayout clBrief
            , CollapsingToolbarLayout collapsingToolbar
            , ImageView ivAll
            , ImageView allIcon1
            , AppCompatImageView ivLiveList
            , AppCompatImageView ivPortrait
            , FrameLayout llLikersOnline
            , RecyclerView rcvHeadList
            , RecyclerView rcvHeadSmallList
            , FrameLayout rlTab
            , SwipeRefreshLayout srlContent
            , TabLayout tlContent
            , TabLayout tlContent1
            , Toolbar toolbar
            , TextView tvAll
            , TextView tvCreateRoom
            , TextView tvLikersNum
            , TextView tvQuickJoin
            , TextView tvSearch
            , NoScrollViewPager vpContent
            ) {
        super(bindingComponent, root, localFieldCount);
        // Two fields are renamed from their parameters: allIcon1 becomes ivLiveListLeaderBoard
        // and ivLiveList becomes ivLivePlay. Callers pass views by position, so
        // reordering parameters of the same type swaps views without a compile error.
        this.appbar = appbar;
        this.ivAll = ivAll;
        this.ivLiveListLeaderBoard = allIcon1;
        this.ivLivePlay = ivLiveList;
        this.ivPortrait = ivPortrait;
        this.llLikersOnline = llLikersOnline;
        this.rcvHeadList = rcvHeadList;
        this.rcvHeadSmallList = rcvHeadSmallList;
        this.srlContent = srlContent;
        this.tlContent = tlContent;
        this.tlContent1 = tlContent1;
        this.toolbar = toolbar;
        this.tvAll = tvAll;
        this.tvCreateRoom = tvCreateRoom;
        this.tvLikersNum = tvLikersNum;
        this.tvQuickJoin = tvQuickJoin;
        this.tvSearch = tvSearch;
        this.vpContent = vpContent;
    }

    /**
     * Declared after the constructor, which Java allows; each final field here must still be
     * assigned exactly once in it, or the class will not compile.
     */
    public final AppBarLayout appbar;
    public final ImageView ivAll;
    public final ImageView ivLiveListLeaderBoard;
    public final AppCompatImageView ivLivePlay;
    public final AppCompatImageView ivPortrait;
    public final FrameLayout llLikersOnline;
    public final RecyclerView rcvHeadList;
    public final RecyclerView rcvHeadSmallList;
    public final SwipeRefreshLayout srlContent;
    public final TabLayout tlContent;
    public final TabLayout tlContent1;
    public final Toolbar toolbar;
    public final TextView tvAll;
    public final TextView tvCreateRoom;
    public final TextView tvLikersNum;
    public final TextView tvQuickJoin;
    public final TextView tvSearch;
    /**
     * Typed as the app's NoScrollViewPager, so the subclass cast of its slot must produce that
     * class or construction throws ClassCastException.
     */
    public final NoScrollViewPager vpContent;

}
