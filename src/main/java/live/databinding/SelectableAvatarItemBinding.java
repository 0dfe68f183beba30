/*
 * Binds a selectable avatar item whose root is a FrameLayout. mapBindings fills three slots from
 * the root and the two ids in sViewsWithIds. The second constructor passes the two image views to
 * BaseCircleAvatarBinding and keeps the root. No variables or observed fields exist, so binding
 * reduces to setting and clearing dirtyFlags under the instance lock.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import me.zennerel.live.R;

public class SelectableAvatarItemBinding extends BaseCircleAvatarBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public SelectableAvatarItemBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root,
                        3,
                        sIncludes,
                        sViewsWithIds)
        );
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.civ_avatar, 1);
        sViewsWithIds.put(R.id.iv_is_selected, 2);
    }

    public SelectableAvatarItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 (civ_avatar) must inflate as a CircleImageView and slot 2 (iv_is_selected) as an
        // AppCompatImageView, or the casts throw during construction.
        super(bindingComponent, root, 0
                , (CircleImageView) bindings[1]
                , (AppCompatImageView) bindings[2]
        );
        this.root = (FrameLayout) bindings[0];
        // The FrameLayout root's plain tag is cleared after mapping. setRootTag then records this
        // binding on root so it can be found from the view.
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
    public final FrameLayout root;

    @Override
    public void executeBindings() {
        synchronized (this) {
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
