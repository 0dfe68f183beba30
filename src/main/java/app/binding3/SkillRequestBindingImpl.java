/*
 * Binds a FrameLayout skill request card with seven text views and no variables. mapBindings fills
 * eight slots, with the root at 0 and the texts at the indices registered in sViewsWithIds. The
 * second constructor unpacks them for SkillRequestBinding and keeps the root itself, and
 * mDirtyFlags only records whether a rebind is pending.
 */
package app.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.R;

public class SkillRequestBindingImpl extends SkillRequestBinding {

    // includes
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot indices run from 1 to 7 in registration order; any change here must be matched in
        // the constructor's argument list.
        sViewsWithIds.put(R.id.tv_skill_name, 1);
        sViewsWithIds.put(R.id.tv_amount, 2);
        sViewsWithIds.put(R.id.tv_dec, 3);
        sViewsWithIds.put(R.id.tv_time_count, 4);
        sViewsWithIds.put(R.id.tv_note, 5);
        sViewsWithIds.put(R.id.tv_reject, 6);
        sViewsWithIds.put(R.id.tv_accept, 7);
    }

    public final FrameLayout root;
    /**
     * -1 marks everything dirty until the first executeBindings.
     */
    public long mDirtyFlags = -1;

    public SkillRequestBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public SkillRequestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The texts are passed in alphabetical order of their ids (accept, amount, dec, note,
        // reject, skill_name, time_count), so the slot numbers appear as 7, 2, 3, 5, 6, 1, 4.
        super(bindingComponent, root, 0, (TextView) bindings[7]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[1]
                , (TextView) bindings[4]);

        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Every variable id is rejected because the layout declares none.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
