/*
 * Binds a user row, made of an avatar, a name, a time and an included user identification layout,
 * to typed references. The included layout's own binding is a child of this one. executeBindings,
 * hasPendingBindings, invalidateAll and setLifecycleOwner each act on this binding first and then
 * on the child, so the two stay in step. mDirtyFlags is the only local state, guarded by this
 * object's lock.
 */
package app.moments.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import app.callstate.binding.UserIdentificationBinding;
import me.zennerel.core.weight.AvatarView;
import me.zennerel.moments.R;

public class MomentUserItemBinding extends AbstractUserBinding {
    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout constraintLayout;
    public long mDirtyFlags = -1L;

    static {
        sIncludes = new IncludedLayouts(5);
        // Declares that the root at slot 0 contains one included layout, whose binding goes into
        // slot 1. The size 5 matches the 5 slots passed to mapBindings.
        sIncludes.setIncludes(0, new String[]{"layout_user_identification"}, new int[]{1}, new int[]{me.zennerel.core.R.layout.layout_user_identification});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_time, 4);
    }

    public MomentUserItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }

        // Runs after this binding's flags are cleared, so a single pass also brings the included
        // identification layout up to date.
        executeBindingsOn(this.includeUserIdentification);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Checked outside the lock. Pending work in the included layout counts as pending for this
        // binding too.
        if(this.includeUserIdentification.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This class passes 1 as the local field count and sets 2L here, while the classes in
            // this package that pass 0 set 1L.
            this.mDirtyFlags = 2L;
        }

        this.includeUserIdentification.invalidateAll();
        this.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding keeps the included layout on the same lifecycle owner as its parent.
        this.includeUserIdentification.setLifecycleOwner(lifecycleOwner);
    }

    public MomentUserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the included binding, slot 2 the avatar, slots 3 and 4 the name and time
        // texts.
        super(bindingComponent, root, 1, (UserIdentificationBinding)bindings[1], (AvatarView)bindings[2], (AppCompatTextView)bindings[3], (AppCompatTextView)bindings[4]);
        this.constraintLayout = (ConstraintLayout)bindings[0];
        this.constraintLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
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
