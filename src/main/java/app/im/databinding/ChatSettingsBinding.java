/*
 * Binds a screen made of a root constraint layout, an included toolbar layout, four constraint
 * layouts, a switch, an image and text views. mapBindings creates the toolbar's own binding at
 * slot 1 and places the views at slots 2 to 10. The constructor passes the views up, stores the
 * toolbar binding and registers it as contained. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each act on this binding and then on the toolbar binding,
 * so both stay in step.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.callstate.binding.BaseToolbarLayoutBinding;
import me.zennerel.im.R;

public class ChatSettingsBinding extends SwitchSettingsBaseBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Size 11 matches mapBindings. The include list says the root (slot 0) contains one
        // included toolbar layout, which becomes its own binding at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[]{"base_toolbar_layout"}, new int[]{1}, new int[]{me.zennerel.core.R.layout.base_toolbar_layout});
        // view ids and their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        // Plain views start at 2 because the included toolbar takes slot 1.
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_note, 3);
        sViewsWithIds.put(R.id.line, 4);
        sViewsWithIds.put(R.id.cl_modify_note, 5);
        sViewsWithIds.put(R.id.cl_clear_message, 6);
        sViewsWithIds.put(R.id.cl_switch_block, 7);
        sViewsWithIds.put(R.id.switch_block, 8);
        sViewsWithIds.put(R.id.cl_spam, 9);
        sViewsWithIds.put(R.id.tv_chat_cancel, 10);
    }
    /**
     * Every bit is set at first, so the binding is pending until the constructor's invalidateAll
     * sets the single bit.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final BaseToolbarLayoutBinding toolbarBinding;

    public ChatSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ChatSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are passed positionally, starting with bindings[6], so their order must match
        // the superclass constructor's parameter list.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            );
        this.toolbarBinding = (BaseToolbarLayoutBinding) bindings[1];
        // Registers this binding as the toolbar's container, so the toolbar's rebind requests go
        // through this binding.
        setContainedBinding(this.toolbarBinding);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The toolbar is invalidated too, so one rebind refreshes both.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Still pending if the toolbar has unapplied changes, even when this flag is clear.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the toolbar's observers follow the same lifecycle.
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // No expressions are bound here; the pass only clears the flag and runs the toolbar's
        // pending bindings.
        ViewDataBinding.executeBindingsOn(toolbarBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
