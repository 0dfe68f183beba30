/*
 * Connects a ConstraintLayout root, which includes a loading-status layout and a reconnect layout
 * and holds twelve identified views, to TopicSearchBinding. mapBindings fills a fifteen-slot
 * array: slot 0 is the root, slots 1 and 2 are the nested bindings, and slots 3 to 14 are the
 * identified views. The long constructor reorders the slots into the parent's parameter order. The
 * lifecycle methods forward each call to both nested bindings, so they invalidate, execute and
 * observe together with this one.
 */
package app.moments.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.binding.AbstractReconnectBinding;
import app.cache.binding.AbstractStatusBinding;

public class TopicSearchBindingImpl extends TopicSearchBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Fifteen entries, one per slot, matching the size given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // Only the root, slot 0, has includes: gloading_status goes to slot 1 and
        // gloading_reconnect to slot 2. That is why the view ids start at slot 3.
        sIncludes.setIncludes(
            0, new String[] {"gloading_status", "gloading_reconnect"}, new int[] {1, 2}, new int[] {me.zennerel.common.R.layout.gloading_status, me.zennerel.common.R.layout.gloading_reconnect});
        // Twelve ids fill slots 3 to 14 in layout order, from the toolbar to the search list.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(me.zennerel.moments.R.id.toolbar, 3);
        sViewsWithIds.put(me.zennerel.moments.R.id.toolbar_title, 4);
        sViewsWithIds.put(me.zennerel.moments.R.id.iv_verify, 5);
        sViewsWithIds.put(me.zennerel.moments.R.id.et_topic, 6);
        sViewsWithIds.put(me.zennerel.moments.R.id.iv_delete_input, 7);
        sViewsWithIds.put(me.zennerel.moments.R.id.tv_recently_topic, 8);
        sViewsWithIds.put(me.zennerel.moments.R.id.iv_recently_delete, 9);
        sViewsWithIds.put(me.zennerel.moments.R.id.rv_recently_topic, 10);
        sViewsWithIds.put(me.zennerel.moments.R.id.g_recently, 11);
        sViewsWithIds.put(me.zennerel.moments.R.id.rv_topic_type, 12);
        sViewsWithIds.put(me.zennerel.moments.R.id.rv_topic_content, 13);
        sViewsWithIds.put(me.zennerel.moments.R.id.rv_search_topic, 14);
    }
    public final ConstraintLayout rootLayout;
    public TopicSearchBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        // Size 15 is the highest slot, 14, plus one. Adding a view id means raising this number
        // and the IncludedLayouts size together.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public TopicSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count 2 matches the two nested bindings. For example, the parent's first
        // parameter, the input, comes from slot 6 (et_topic), and its second, the group, from slot
        // 11 (g_recently).
        super(bindingComponent, root, 2,
            (AppCompatEditText) bindings[6],
            (Group) bindings[11],
            (AppCompatImageView) bindings[7],
            (AppCompatImageView) bindings[9],
            (AppCompatImageView) bindings[5],
            (AbstractStatusBinding) bindings[1],
            (AbstractReconnectBinding) bindings[2],
            (RecyclerView) bindings[10],
            (RecyclerView) bindings[14],
            (RecyclerView) bindings[13],
            (RecyclerView) bindings[12],
            (Toolbar) bindings[3],
            (TextView) bindings[4],
            (AppCompatTextView) bindings[8]
            );
        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's mapping tag before setRootTag stores this binding on it.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Read only by a zero check, so any nonzero value means pending work.
     */
    public long dirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        // The nested bindings are invalidated before requestRebind, so the pass it schedules
        // rebinds them too.
        layoutLoading.invalidateAll();
        layoutReconnect.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the lock is released, in the same order that executeBindings runs them.
        if (layoutLoading.hasPendingBindings()) {
            return true;
        }
        if (layoutReconnect.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // Runs pending work in the loading binding, then in the reconnect binding, in this same
        // pass.
        ViewDataBinding.executeBindingsOn(layoutLoading);
        ViewDataBinding.executeBindingsOn(layoutReconnect);
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Both nested layouts receive the same owner, so any LiveData they observe follows this
        // binding's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        layoutLoading.setLifecycleOwner(lifecycleOwner);
        layoutReconnect.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ends false for any id, because no layout variables exist. A caller can use the result to
        // detect an unknown variable.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change ever triggers a rebind.
        return false;
    }
}
