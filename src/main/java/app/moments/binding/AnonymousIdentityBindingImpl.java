/*
 * Connects a layout with a ConstraintLayout root and five identified child views to
 * AnonymousIdentityBinding. The short constructor collects the views into a six-slot array through
 * mapBindings. The long constructor hands each slot to the parent by position. With no variables
 * or observed fields, binding work comes down to a dirtyFlags marker: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it.
 */
package app.moments.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AnonymousIdentityBindingImpl extends AnonymousIdentityBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each child view id to its slot in the bindings array. Slot 0 belongs to the root, so
     * the ids use slots 1 to 5.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        // Null because this layout has no included sub-layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(me.zennerel.moments.R.id.tv_title, 1);
        sViewsWithIds.put(me.zennerel.moments.R.id.iv_anonymous, 2);
        sViewsWithIds.put(me.zennerel.moments.R.id.tv_anonymous_hint, 3);
        sViewsWithIds.put(me.zennerel.moments.R.id.iv_real_avatar, 4);
        sViewsWithIds.put(me.zennerel.moments.R.id.tv_real_hint, 5);
    }
    public final ConstraintLayout rootLayout;
    public AnonymousIdentityBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        // The array size 6 is the highest slot, 5, plus one. Adding a view id means raising both
        // numbers.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public AnonymousIdentityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to the parent's parameter order: slot 2 is iv_anonymous, 4 is
        // iv_real_avatar, 3 and 5 are the two hints, and 1 is the title.
        super(bindingComponent, root, 0,
            (AppCompatImageView) bindings[2],
            (AppCompatImageView) bindings[4],
            (AppCompatTextView) bindings[3],
            (AppCompatTextView) bindings[5],
            (AppCompatTextView) bindings[1]
            );
        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag the root carried for view mapping. setRootTag then stores this binding on
        // the root.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Only compared with zero. The initializer runs after super(...) returns, so the invalidateAll
     * call in the constructor body replaces -1 with 1.
     */
    public long dirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // requestRebind schedules executeBindings through the data binding framework instead of
        // running it immediately.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ends false for every id, because this binding declares no layout variables.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
