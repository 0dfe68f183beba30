/*
 * Binds a user share row. mapBindings collects six slots from the root and the five ids in
 * sViewsWithIds. The second constructor casts slots 1 to 5 into OnlineUserBinding's fields and
 * keeps slot 0 as the root ConstraintLayout. The layout has no variables, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear dirtyFlags while holding the
 * instance lock.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.live.R;

public class UserShareBinding extends OnlineUserBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public UserShareBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0 plus ids 1 to 5. sViewsWithIds is filled in the static block
        // before any instance can be built.
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root,
                        6,
                        sIncludes,
                        sViewsWithIds)
        );
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.iv_online, 2);
        sViewsWithIds.put(R.id.tv_user_name, 3);
        sViewsWithIds.put(R.id.tv_desc, 4);
        sViewsWithIds.put(R.id.tv_share, 5);
    }

    /**
     * The casts follow the base parameter order (avatar, online icon, name, description, share).
     */
    public UserShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers rise with the parameter order here, from iv_avatar at 1 going to ivAvatar
        // through tv_share at 5 going to tvShare.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
        );
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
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

    public long dirtyFlags = -1L;
    public final ConstraintLayout root;

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to write to views, so executing a binding just marks it clean.
            dirtyFlags = 0L;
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
