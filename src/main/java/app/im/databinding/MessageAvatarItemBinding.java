/*
 * Binds a message item with an avatar, which has no variables and no observed fields. mapBindings
 * gathers the root and nine id-mapped views into a ten-slot array. The second constructor casts
 * the slots into ItemAvatarBaseBinding's parameters and keeps the root RelativeLayout. A dirty
 * flag is the only state: invalidateAll sets it and requests a rebind, executeBindings clears it,
 * and hasPendingBindings reports it.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.weight.AvatarView;
import me.zennerel.im.R;

public class MessageAvatarItemBinding extends ItemAvatarBaseBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, so hasPendingBindings is true from creation.
     */
    public long mDirtyFlags = -1L;
    public final RelativeLayout rootLayout;

    // View id -> index in the bindings array
    static {
        viewsWithIds.put(R.id.tv_time, 1);
        viewsWithIds.put(R.id.fl_avatar, 2);
        viewsWithIds.put(R.id.iv_avatar, 3);
        viewsWithIds.put(R.id.iv_gender, 4);
        viewsWithIds.put(R.id.tv_name, 5);
        viewsWithIds.put(R.id.cl_content, 6);
        viewsWithIds.put(R.id.v_bg, 7);
        viewsWithIds.put(R.id.iv_avatar_real, 8);
        viewsWithIds.put(R.id.tv_send_hint, 9);
    }

    public MessageAvatarItemBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root at index 0 plus the nine ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    public MessageAvatarItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to the base's parameter order. The content layout from slot 6 comes
        // first, and the time text from slot 1 comes near the end. As a result, timeText holds
        // slot 1, avatar slot 3, avatarReal slot 8, sendHintText slot 9 and background slot 7.
        super(bindingComponent, root, 0, (ConstraintLayout)bindings[6], (FrameLayout)bindings[2], (AvatarView)bindings[3], (AvatarView)bindings[8], (ImageView)bindings[4], (TextView)bindings[5], (TextView)bindings[9], (TextView)bindings[1], (View)bindings[7]);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Sets the dirty flag and requests a rebind, so a first pass is pending.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always returns false, so no variable id is accepted.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observed fields are registered.
        return false;
    }
}
