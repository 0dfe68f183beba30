/*
 * Concrete binding for the list screen declared by LiveListBinding. A static table maps twenty-one
 * view ids to slots 1 to 21, and the short constructor has ViewDataBinding.mapBindings fill a
 * 22-slot array from the root. The array constructor casts each slot into the superclass parameter
 * order, keeps the root ConstraintLayout from slot 0, attaches itself to the root and schedules a
 * first rebind. It binds no variables and observes no fields, so its only state is a dirty flag
 * that invalidateAll sets to 1, executeBindings clears and hasPendingBindings reads under the same
 * lock.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import me.zennerel.live.widget.NoScrollViewPager;
import me.zennerel.twoapp.R;

public class LiveListBindingImpl extends LiveListBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Shared by every instance and filled once in the static block before any constructor runs.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.srl_content, 1);
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.collapsing_toolbar, 3);
        sViewsWithIds.put(R.id.cl_brief, 4);
        sViewsWithIds.put(R.id.tv_create_room, 5);
        sViewsWithIds.put(R.id.tv_search, 6);
        sViewsWithIds.put(R.id.iv_live_list_leader_board, 7);
        sViewsWithIds.put(R.id.tv_quick_join, 8);
        sViewsWithIds.put(R.id.tv_all, 9);
        sViewsWithIds.put(R.id.iv_all, 10);
        sViewsWithIds.put(R.id.rcv_head_list, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.rl_tab, 13);
        sViewsWithIds.put(R.id.tl_content, 14);
        sViewsWithIds.put(R.id.vp_content, 15);
        sViewsWithIds.put(R.id.rcv_head_small_list, 16);
        sViewsWithIds.put(R.id.tl_content1, 17);
        sViewsWithIds.put(R.id.ll_likers_online, 18);
        sViewsWithIds.put(R.id.tv_likers_num, 19);
        sViewsWithIds.put(R.id.iv_live_play, 20);
        sViewsWithIds.put(R.id.iv_portrait, 21);
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    // views
    public final ConstraintLayout rootLayout;

    public LiveListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 22 covers the root at slot 0 plus the twenty-one ids at slots 1 to 21.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    public LiveListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must agree with the view types in the layout. iv_live_list_leader_board at 7
        // goes to allIcon1, which the superclass stores as ivLiveListLeaderBoard, and iv_live_play at 20
        // becomes ivLivePlay.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[2]
            , (ConstraintLayout) bindings[4]
            , (CollapsingToolbarLayout) bindings[3]
            , (ImageView) bindings[10]
            , (ImageView) bindings[7]
            , (AppCompatImageView) bindings[20]
            , (AppCompatImageView) bindings[21]
            , (FrameLayout) bindings[18]
            , (RecyclerView) bindings[11]
            , (RecyclerView) bindings[16]
            , (FrameLayout) bindings[13]
            , (SwipeRefreshLayout) bindings[1]
            , (TabLayout) bindings[14]
            , (TabLayout) bindings[17]
            , (Toolbar) bindings[12]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (TextView) bindings[19]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (NoScrollViewPager) bindings[15]
            );
        // Slot 0 is the layout root; it is kept here, not in the superclass.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The root's tag is cleared above, and setRootTag then attaches this binding to the root
        // view.
        setRootTag(root);
        // Leaves the binding dirty with a rebind requested, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
                // With nothing to bind, an executed pass only clears the flag.
                mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Every variable id is rejected, so the result is always false.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so no change ever marks this binding
        // dirty.
        return false;
    }
}
