/*
 * Concrete binding for the received text message layout, with no includes, variables or observed
 * fields. The constructor maps a seven-slot array (the root plus six ids), hands the slots to the
 * base class, tags the root and requests a first pass. Each later pass does nothing but clear the
 * dirty flag.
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

public class ReceiveTextMessageBinding extends ReceiveTextMessageBaseBinding {
    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.fl_avatar, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.iv_gender, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        // tv_content takes slot 6, the last one, which is why the array size below is 7.
        sViewsWithIds.put(R.id.tv_content, 6);
    }
    public final RelativeLayout rootLayout;

    public long mDirtyFlags = -1;
    public ReceiveTextMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public ReceiveTextMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The imageView parameter receives slot 4 (iv_gender) and contentText receives slot 6
        // (tv_content); each cast must match the type of the view declared under that id.
        super(bindingComponent, root, 0, (FrameLayout) bindings[2], (AvatarView) bindings[3], (ImageView) bindings[4],
                (TextViewCompat) bindings[6], (TextView) bindings[5], (TextView) bindings[1]);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        // Removes the tag mapBindings used on the root, and setRootTag on the next line then
        // records this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that guards every write to the flag.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, as no variables are defined.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
