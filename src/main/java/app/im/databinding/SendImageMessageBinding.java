/*
 * Concrete binding for the sent image message layout that hands its views to
 * SendingMessageBaseBinding. The view tree maps into nine slots: the root plus eight ids,
 * including the resend icon and a ProgressBar. The constructor casts these and passes them on,
 * then tags the root and marks itself dirty. With no variables, each rebind pass only resets
 * mDirtyFlags.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import me.zennerel.core.weight.AvatarView;
import me.zennerel.im.R;

public class SendImageMessageBinding extends SendingMessageBaseBinding {
    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.fl_avatar, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.iv_gender, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.iv_image, 6);
        sViewsWithIds.put(R.id.iv_resend, 7);
        // The last id takes slot 8, so mapBindings below is given 9.
        sViewsWithIds.put(R.id.progressBar, 8);
    }
    public final RelativeLayout rootLayout;

    public long mDirtyFlags = -1;
    public SendImageMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public SendImageMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments run avatar frame, avatar, gender, image, resend icon, progress bar, name and
        // time, which is slots 2, 3, 4, 6, 7, 8, 5 and 1; any change to the parent's parameter
        // order must be mirrored here.
        super(bindingComponent, root, 0, (FrameLayout) bindings[2], (AvatarView) bindings[3], (ImageView) bindings[4],
                (ImageView) bindings[6], (ImageView) bindings[7], (ProgressBar) bindings[8], (TextView) bindings[5],
                (TextView) bindings[1]);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty with a pass scheduled.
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
                // Sets the only dirty bit, and requestRebind then schedules the pass that clears
                // it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports false for any id, since nothing can be set on this binding.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change leads to a rebind.
        return false;
    }
}
