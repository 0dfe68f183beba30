/*
 * Holds typed references to the views of the live index screen's layout, found once when the
 * binding is built. The public constructor lets mapBindings walk the inflated tree into a ten-slot
 * array, with the root in slot 0 and the nine views from sViewsWithIds in slots 1 to 9. The
 * private constructor casts each slot to its field and registers the binding on the root. The
 * layout has no variables or observed fields, so a rebind changes no view.
 */
package app.live.util.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.live.R;

/**
 * Binding of activity_live_index_all (its root and the views that carry ids).
 */
public class ActivityLiveIndexAllBinding extends ViewDataBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; for example, the view with id
     * tl_live_type lands in slot 8 and becomes tlLiveType.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_title, 2);
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.include_empty, 4);
        sViewsWithIds.put(R.id.include_error, 5);
        sViewsWithIds.put(R.id.srl_content, 6);
        sViewsWithIds.put(R.id.rv_main_type_all, 7);
        sViewsWithIds.put(R.id.tl_live_type, 8);
        sViewsWithIds.put(R.id.vp_content, 9);
    }

    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView toolbarTitle;
    public final com.google.android.material.appbar.AppBarLayout appbar;
    /**
     * Both include_* views are held as plain views. sIncludes is null, so their included layouts
     * get no bindings of their own.
     */
    public final android.view.View includeEmpty;
    public final android.view.View includeError;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout srlContent;
    public final androidx.recyclerview.widget.RecyclerView rvMainTypeAll;
    public final com.google.android.material.tabs.TabLayout tlLiveType;
    public final me.zennerel.live.widget.NoScrollViewPager vpContent;

    public ActivityLiveIndexAllBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 10 is one more than the largest slot in sViewsWithIds. A slot whose view
        // the inflated layout lacks stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityLiveIndexAllBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[1];
        this.toolbarTitle = (android.widget.TextView) bindings[2];
        this.appbar = (com.google.android.material.appbar.AppBarLayout) bindings[3];
        this.includeEmpty = (android.view.View) bindings[4];
        this.includeError = (android.view.View) bindings[5];
        this.srlContent = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6];
        this.rvMainTypeAll = (androidx.recyclerview.widget.RecyclerView) bindings[7];
        this.tlLiveType = (com.google.android.material.tabs.TabLayout) bindings[8];
        this.vpContent = (me.zennerel.live.widget.NoScrollViewPager) bindings[9];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
