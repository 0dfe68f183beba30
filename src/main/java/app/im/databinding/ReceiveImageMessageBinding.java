/*
 * Concrete binding for the received image message layout. The constructor maps an eight-slot array
 * (the root plus seven ids), casts each slot to the base parameter with the same role, tags the
 * root and marks itself dirty. Dirty state is a single long guarded by the instance lock:
 * invalidateAll sets it and schedules a pass, and executeBindings clears it.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import me.zennerel.core.weight.AvatarView;
import me.zennerel.im.R;
import me.zennerel.im.widget.TextViewCompat;

public class ReceiveImageMessageBinding extends ReceiveImageMessageBaseBinding {
    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 1 to 7, and the constructor reads these exact slot numbers.
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.fl_avatar, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.iv_gender, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.iv_image, 6);
        sViewsWithIds.put(R.id.tv_content, 7);
    }
    public final RelativeLayout rootLayout;

    public long mDirtyFlags = -1;
    public ReceiveImageMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ReceiveImageMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parameters, not the table order: slot 4 (iv_gender) is passed
        // before slot 6 (iv_image) because the base constructor takes genderImage before
        // imageView.
        super(bindingComponent, root, 0, (FrameLayout) bindings[2], (AvatarView) bindings[3], (ImageView) bindings[4],
                (ImageView) bindings[6], (TextViewCompat) bindings[7], (TextView) bindings[5], (TextView) bindings[1]);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Makes hasPendingBindings true and schedules a pass straight after construction.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // There are no expressions to evaluate, so resetting the flag completes the pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, because the layout exposes no variables.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
