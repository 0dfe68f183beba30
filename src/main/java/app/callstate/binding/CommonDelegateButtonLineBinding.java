/*
 * Binds the one-line footer layout of a list, exposing its linear layout root and its text view as
 * fields. mapBindings walks the inflated tree into a two-slot array, and the constructor casts
 * both slots. After that, the constructor clears the root's layout tag, registers the binding on
 * the root and schedules a rebind. The rebind evaluates nothing and only clears the dirty flag.
 */
package app.callstate.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.R;

/**
 * Binding of common_delegate_button_line: a line of text at the foot of a list. Slot 0 is the root
 * and slot 1 the text.
 */
public class CommonDelegateButtonLineBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the text view has an entry here; the root needs none because it always fills slot
        // 0.
        sViewsWithIds.put(R.id.tv_describe, 1);
    }

    public final LinearLayout rootLayout;
    public final TextView tvDescribe;
    public long mDirtyFlags = -1L;

    public CommonDelegateButtonLineBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots, one for the root and one for tv_describe.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public CommonDelegateButtonLineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        // The tag is cleared right after the cast so the root no longer carries the layout tag
        // used for mapping.
        this.rootLayout.setTag(null);
        this.tvDescribe = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings; until it runs, hasPendingBindings returns true because the
        // flag is 1.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing in the layout is observable, so a field change never asks for a rebind.
        return false;
    }
}
