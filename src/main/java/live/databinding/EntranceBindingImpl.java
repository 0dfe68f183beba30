/*
 * Turns an inflated layout into the two view fields of EntranceBinding and keeps a single dirty
 * flag. The short constructor has mapBindings walk the hierarchy into an indexed array, and the
 * long constructor casts array slots into place. No variables or observed fields exist, so a
 * rebind pass only clears the flag.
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

public class EntranceBindingImpl extends EntranceBinding {
    public EntranceBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: slot 0 for the root and slots 1 and 2 for the ids in viewIdLookup, so this
        // count must grow whenever that table does.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includeBindings, viewIdLookup));
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    public static final ViewDataBinding.IncludedLayouts includeBindings = null;
    public static final SparseIntArray viewIdLookup;
    // Binding indexes of the views with ids
    static {
        viewIdLookup = new SparseIntArray();
        // These indexes must match the casts in the array constructor; for example, slot 2 becomes
        // tvEntranceTitle.
        viewIdLookup.put(R.id.iv_entrance_cover, 1);
        viewIdLookup.put(R.id.tv_entrance_title, 2);
    }
    public final ConstraintLayout rootLayout;

    public EntranceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag the mapping step used to identify the root; setRootTag then links the
        // root view back to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 1.
     */
    public long dirtyFlags = -1;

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
