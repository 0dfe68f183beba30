/*
 * Binds a tabbed screen layout whose inner container includes a loading status layout. It has no
 * variables: its dirty bits only schedule a pass, and executeBindings clears them and runs the
 * status binding's pending work. Invalidation, pending checks and the lifecycle owner are passed
 * on to that status binding. The constructor maps eight view slots, clears the tags of the two
 * root containers and calls invalidateAll, so the first pass runs.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.cache.binding.AbstractStatusBinding;
import me.zennerel.lordanor.R;

public class LordanorActivityRoomBinding extends MainTabsBindingBase {
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(8);
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        // The include is declared on slot 1, the inner ConstraintLayout, not on the root
        // LinearLayout in slot 0; the status binding goes to slot 2.
        includes.setIncludes(1
                , new String[]{"gloading_status"}
                , new int[]{2}
                , new int[]{me.zennerel.common.R.layout.gloading_status});
        viewIdMap.put(R.id.toolbar, 3);
        viewIdMap.put(R.id.toolbar_title, 4);
        viewIdMap.put(R.id.srl_main, 5);
        viewIdMap.put(R.id.tl_main, 6);
        viewIdMap.put(R.id.vp_main, 7);
    }

    public final LinearLayout rootLinearLayout;
    public final ConstraintLayout rootLayout;

    public LordanorActivityRoomBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIdMap));
    }

    public LordanorActivityRoomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow viewIdMap and the include, not the parameter order, so each argument
        // picks its slot by index: 5, 2, 6, 3, 4, 7.
        super(bindingComponent, root, 1
                , (SwipeRefreshLayout) bindings[5]
                , (AbstractStatusBinding) bindings[2]
                , (TabLayout) bindings[6]
                , (Toolbar) bindings[3]
                , (TextView) bindings[4]
                , (ViewPager2) bindings[7]
        );
        this.rootLinearLayout = (LinearLayout) bindings[0];
        this.rootLinearLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Executes the pending bindings of this {@link ViewDataBinding}.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(statusLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Returns true when only the status binding has work, so a pass is still scheduled for
        // this screen.
        if (statusLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Invalidating the status binding as well makes a full rebind reach the included layout.
        statusLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on, so the status binding uses the same lifecycle owner as this screen.
        statusLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
