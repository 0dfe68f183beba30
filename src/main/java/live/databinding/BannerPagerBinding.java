/*
 * Binds a banner layout whose FrameLayout root holds a LoopRecyclerViewPager and a dots
 * LinearLayout, with no data variables. The constructor maps three slots, passes the two tagged
 * children to the base class and keeps the root itself in mboundView0. mDirtyFlags is the only
 * state: invalidateAll sets it, hasPendingBindings tests it and executeBindings zeroes it, all
 * under the instance lock.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.live.R;

public class BannerPagerBinding extends BannerPagerBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.v_main_advertising, 1);
        sViewsWithIds.put(R.id.ll_dots, 2);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public BannerPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 for the root, plus 1 and 2 from the id table. The base receives slot 2
        // before slot 1 because its parameters list llDots first.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public BannerPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (me.zennerel.live.widget.LoopRecyclerViewPager) bindings[1]
            );
        // The root is kept here rather than in the base class. Its tag is cleared before
        // setRootTag marks the root, and then invalidateAll queues the first rebind.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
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
