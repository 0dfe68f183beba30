/*
 * Resolves the recommendation panel into RecommendBinding. mapBindings fills a nine-slot array
 * with the root and eight id views, and the array constructor casts the slots into the base
 * constructor's parameter order. Binding state is one dirty flag, because no variables, includes
 * or observed fields exist.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.zennerel.live.R;

public class RecommendBindingImpl extends RecommendBinding {
    public RecommendBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 9 slots: the root at 0 and the eight ids in viewIdLookup at 1 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includeBindings, viewIdLookup));
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flag; no view values are written.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending only while the flag is set, since there are no included bindings to check.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // With no local fields, the invalidate flag is bit 0, value 1.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    public static final ViewDataBinding.IncludedLayouts includeBindings = null;
    public static final SparseIntArray viewIdLookup;
    // Binding indexes of the views with ids
    static {
        viewIdLookup = new SparseIntArray();
        // Slot numbers feed the casts below; for example, iv_close at 8 becomes ivClose and
        // iv_background at 1 becomes ivBackground.
        viewIdLookup.put(R.id.iv_background, 1);
        viewIdLookup.put(R.id.tv_title, 2);
        viewIdLookup.put(R.id.iv_avatar, 3);
        viewIdLookup.put(R.id.fl_like, 4);
        viewIdLookup.put(R.id.tv_like, 5);
        viewIdLookup.put(R.id.tv_recommend, 6);
        viewIdLookup.put(R.id.rv_recommend, 7);
        viewIdLookup.put(R.id.iv_close, 8);
    }
    public final ConstraintLayout rootLayout;

    public RecommendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields. The slots appear in parameter order, 4, 3, 1, 8, 7, 5, 6, 2, not in
        // numeric order.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[4]
            , (AppCompatImageView) bindings[3]
            , (ImageView) bindings[1]
            , (AppCompatImageView) bindings[8]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag the mapping step read on the root, and setRootTag links the root view to
        // this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with every bit set; invalidateAll in the constructor replaces it with 1.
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
