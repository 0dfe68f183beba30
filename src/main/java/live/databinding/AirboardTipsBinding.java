/*
 * Binds a tips layout that has no data variables. The constructor takes the root FrameLayout and
 * the nine tagged children out of the slot array from mapBindings and hands them to the base
 * class, which keeps them as public fields. After that the only state is mDirtyFlags.
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, each under the
 * instance lock.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.live.R;

public class AirboardTipsBinding extends AirboardTipsBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id gets a fixed slot in the array that mapBindings returns. The casts in the
        // three-argument constructor read those slots, so a number changed here must be changed
        // there too.
        sViewsWithIds.put(R.id.ll_public_tips, 1);
        sViewsWithIds.put(R.id.ll_level, 2);
        sViewsWithIds.put(R.id.iv_airboard_level, 3);
        sViewsWithIds.put(R.id.tv_airboard_level, 4);
        sViewsWithIds.put(R.id.iv_cp_fame_fresh, 5);
        sViewsWithIds.put(R.id.tv_name_tips, 6);
        sViewsWithIds.put(R.id.iv_airboard_right_star, 7);
        sViewsWithIds.put(R.id.iv_guard, 8);
        sViewsWithIds.put(R.id.iv_airboard_top_star, 9);
    }

    public AirboardTipsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 is slot 0 for the root plus the slots 1 to 9 registered above. A smaller
        // count would leave no room for the highest index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public AirboardTipsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        // The root's own tag is cleared, then setRootTag tags the root for this binding, and
        // invalidateAll sets the flag to 1 and asks for a first rebind.
        this.frameRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;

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
