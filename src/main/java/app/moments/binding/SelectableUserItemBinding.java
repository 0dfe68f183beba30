/*
 * Binds a selectable user row to typed views: a selection-state icon, an avatar image and a name
 * text inside a LinearLayout root, with no bound variables. The constructor passes the three views
 * to SelectableUserItemBindingBase and keeps the root from slot 0. mDirtyFlags is set by
 * invalidateAll, cleared by executeBindings and read by hasPendingBindings, each under this
 * object's lock.
 */
package app.moments.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import me.zennerel.moments.R;

public class SelectableUserItemBinding extends SelectableUserItemBindingBase {
    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayout rootLayout;
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots are: selection state 1, avatar 2, name 3. The root at slot 0 is located by its
        // tag.
        sViewsWithIds.put(R.id.iv_select_state, 1);
        sViewsWithIds.put(R.id.iv_user_avatar, 2);
        sViewsWithIds.put(R.id.tv_user_name, 3);
    }

    public SelectableUserItemBinding(DataBindingComponent bindingComponent, View root) {
        // The count 4 covers slots 0 through 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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

    public SelectableUserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes slots 1 to 3 in the same order as the base parameters.
        super(bindingComponent, root, 0, (ImageView)bindings[1], (AppCompatImageView)bindings[2], (TextView)bindings[3]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Called last, so the first requested bind sees the cleared root tag and the registered
        // root.
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so this always returns false.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
