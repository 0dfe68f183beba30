/*
 * Binds the team linker panel. mapBindings collects nine slots from the root and the eight ids in
 * sViewsWithIds. The second constructor casts them into TeamBaseBinding's fields and keeps the
 * root ConstraintLayout. The layout declares no variables and observes no fields, so
 * invalidateAll, hasPendingBindings and executeBindings only set, test and clear dirtyFlags inside
 * synchronized blocks.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.zennerel.live.R;

public class TeamLinkerBinding extends TeamBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public TeamLinkerBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root,
                        9,
                        sIncludes,
                        sViewsWithIds)
        );
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.tv_team_num, 2);
        sViewsWithIds.put(R.id.sc_team_switch, 3);
        sViewsWithIds.put(R.id.tv_team_switch, 4);
        sViewsWithIds.put(R.id.rv_team_linker, 5);
        sViewsWithIds.put(R.id.tv_team_free_join, 6);
        sViewsWithIds.put(R.id.tv_team_apply_join, 7);
        sViewsWithIds.put(R.id.tv_team_current, 8);
    }

    public TeamLinkerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Trace of the mapping: slot 5 (rv_team_linker) becomes list, slot 3 (sc_team_switch)
        // teamSwitch, slot 1 (tv_name) nameText, slot 4 (tv_team_switch) switchText and slot 8
        // (tv_team_current) teamText.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[5]
                , (SwitchCompat) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
        );
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Called last so the new binding starts dirty and requestRebind schedules its first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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

    /**
     * Any nonzero value means a rebind is pending; executeBindings resets it to 0.
     */
    public long dirtyFlags = -1L;
    public final ConstraintLayout root;

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, telling callers this layout accepts no variable.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
