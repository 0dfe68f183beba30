/*
 * Holds the shared dirty-flag handling of the PK badge bindings, which have views but no
 * variables. invalidateAll marks the binding dirty and requests a rebind. hasPendingBindings
 * reports that state, and executeBindings only clears it because there is nothing to bind.
 */
package me.zennerel.live.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The PK badges' bindings (level, win streak): views only, no variables to bind. */
public abstract class LivePkBadgeBinding extends ViewDataBinding {
    /**
     * Starts at -1, and any value other than 0 counts as pending. invalidateAll sets it to 1 and
     * executeBindings resets it to 0.
     */
    public long dirtyFlags = -1L;

    protected LivePkBadgeBinding(DataBindingComponent bindingComponent, View root) {
        // Passes 0 local observable fields, so onFieldChange has nothing to track and returns
        // false.
        super(bindingComponent, root, 0);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
