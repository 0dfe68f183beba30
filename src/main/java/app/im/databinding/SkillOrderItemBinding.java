/*
 * Binds a skill order list item, which has no variables and no observed fields. mapBindings
 * gathers the root and eleven id-mapped views into a twelve-slot array. The second constructor
 * casts the slots into SkillOrderBaseBinding's parameter order and keeps the root LinearLayout. A
 * dirty flag holds the only state: invalidateAll sets it and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reports it.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.im.R;

public class SkillOrderItemBinding extends SkillOrderBaseBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, so the binding reads as pending before invalidateAll runs.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;

    // View id -> index in the bindings array
    static {
        viewsWithIds.put(R.id.tv_time, 1);
        viewsWithIds.put(R.id.ll_parent, 2);
        viewsWithIds.put(R.id.tv_skill_name, 3);
        viewsWithIds.put(R.id.tv_state, 4);
        viewsWithIds.put(R.id.tv_refund_failure, 5);
        viewsWithIds.put(R.id.fl_avatar, 6);
        viewsWithIds.put(R.id.iv_skill_avatar, 7);
        viewsWithIds.put(R.id.tv_lordanor_title, 8);
        viewsWithIds.put(R.id.tv_lordanor_hint, 9);
        viewsWithIds.put(R.id.tv_evaluate, 10);
        viewsWithIds.put(R.id.tv_sub, 11);
    }

    public SkillOrderItemBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root at index 0 plus the eleven ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    public SkillOrderItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to the base's parameter order. The avatar frame from slot 6 comes
        // first, and the time text from slot 1 comes last. The evaluate text (slot 10) precedes
        // the lordanor hint (9) and title (8).
        super(bindingComponent, root, 0, (FrameLayout)bindings[6], (AppCompatImageView)bindings[7], (LinearLayout)bindings[2], (TextView)bindings[10], (TextView)bindings[9], (TextView)bindings[8], (TextView)bindings[5], (TextView)bindings[3], (TextView)bindings[4], (TextView)bindings[11], (TextView)bindings[1]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Sets the dirty flag and schedules a rebind.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always returns false, since no variable id is handled.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observed fields are registered.
        return false;
    }
}
