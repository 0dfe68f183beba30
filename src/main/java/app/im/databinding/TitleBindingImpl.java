/*
 * Keeps a single dirty flag and sets no view values. invalidateAll, run once from the constructor,
 * sets the flag and requests a rebind; executeBindings resets it; hasPendingBindings reads it.
 */
package app.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of layout item_milerex: no code reads its views, so it binds the root alone.
 */
public class TitleBindingImpl extends EmptyBinding  {

    /**
     * The initial -1, with every bit set, reports a pending binding even before invalidateAll sets
     * 0x1.
     */
    public long mDirtyFlags = -1L;

    public TitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, index 0, is enough for the root. No id map means no child view is looked up.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }
    public TitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so one binding pass runs.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // Shares its lock with hasPendingBindings and executeBindings, so a flag set here is not
        // lost to a concurrent reset.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The pass only resets the flag, and it stays 0 until invalidateAll runs again.
            mDirtyFlags = 0;
        }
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
