/*
 * Connects a ConstraintLayout root, holding a toolbar, its title, a line view, a RecyclerView and
 * an empty-hint text, to ToolbarListBinding. The short constructor maps the root and five
 * identified views into a six-slot array. The long constructor reorders those slots into the
 * parent's parameter list. With no variables or observed fields, binding work comes down to
 * setting and clearing the dirtyFlags marker.
 */
package app.moments.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class MomentsLikeBindingImpl extends ToolbarListBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Null because this layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so the five ids take slots 1 to 5.
        sViewsWithIds.put(me.zennerel.moments.R.id.toolbar, 1);
        sViewsWithIds.put(me.zennerel.moments.R.id.toolbar_title, 2);
        sViewsWithIds.put(me.zennerel.moments.R.id.line, 3);
        sViewsWithIds.put(me.zennerel.moments.R.id.rcv_moments_like, 4);
        sViewsWithIds.put(me.zennerel.moments.R.id.empty_hint, 5);
    }
    public final ConstraintLayout rootLayout;
    public MomentsLikeBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        // Size 6 is the highest slot plus one and must grow with any new id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public MomentsLikeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects empty hint, line, list, toolbar and title, so slots 5, 3, 4, 1 and 2
        // are passed in that order. A wrong slot throws ClassCastException or wires the wrong
        // view.
        super(bindingComponent, root, 0,
            (AppCompatTextView) bindings[5],
            (View) bindings[3],
            (RecyclerView) bindings[4],
            (Toolbar) bindings[1],
            (TextView) bindings[2]
            );
        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's mapping tag before setRootTag stores this binding on it.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Any nonzero value means a rebind is pending. The constructor's invalidateAll call replaces
     * -1 with 1.
     */
    public long dirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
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
            // Only the marker is cleared, because there are no expressions to evaluate against the
            // views.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ends false for any id, because no layout variables exist.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
