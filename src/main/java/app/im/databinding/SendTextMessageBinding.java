/*
 * Concrete binding for the sent text message layout, whose views are handed to
 * SystemMessageBaseBinding. The constructor maps eight slots (the root plus seven ids) and passes
 * on the avatar frame, avatar, gender icon, resend icon, content, name and time views. It then
 * tags the root and marks itself dirty, and a rebind pass does nothing but clear the flag.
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

public class SendTextMessageBinding extends SystemMessageBaseBinding {
    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.fl_avatar, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.iv_gender, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        // iv_resend (slot 6) comes before tv_content (slot 7), matching the parent's order of an
        // image followed by a TextViewCompat.
        sViewsWithIds.put(R.id.iv_resend, 6);
        sViewsWithIds.put(R.id.tv_content, 7);
    }
    public final RelativeLayout rootLayout;

    public long mDirtyFlags = -1;
    public SendTextMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public SendTextMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 must hold a TextViewCompat, since it is cast to that type for the content
        // parameter; a plain TextView in the layout would throw here.
        super(bindingComponent, root, 0, (FrameLayout) bindings[2], (AvatarView) bindings[3], (ImageView) bindings[4],
                (ImageView) bindings[6], (TextViewCompat) bindings[7], (TextView) bindings[5], (TextView) bindings[1]);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Makes sure a binding pass is scheduled right after the views are mapped.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending from the moment invalidateAll sets the flag until executeBindings clears it.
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
        // There are no variables, so every id yields false.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
