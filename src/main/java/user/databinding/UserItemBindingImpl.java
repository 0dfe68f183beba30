/*
 * Concrete binding for a user list item: a ConstraintLayout root with an avatar, the ivThingLive
 * image and a name label. The view constructor maps four slots through the id table, and the array
 * constructor passes slots 1 to 3 to the base constructor in the same order, keeps the root and
 * marks the binding dirty. With no variables, executeBindings only clears mDirtyFlags.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.weight.AvatarView;
import me.zennerel.user.R;

public class UserItemBindingImpl extends UserItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 follow the constructor's parameter order: avatar, ivThingLive image, name.
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.iv_thingLive, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
    }

    public final ConstraintLayout rootLayout;
    public long mDirtyFlags;

    public UserItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public UserItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 must be an AvatarView and slot 2 an AppCompatImageView, or these casts throw.
        super(bindingComponent, root, 0, (AvatarView) bindings[1], (AppCompatImageView) bindings[2], (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Invalidating at the end of construction narrows the -1 flags to 1 and requests the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
