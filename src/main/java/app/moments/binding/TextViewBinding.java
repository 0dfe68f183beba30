/*
 * Binds the text variable to a root AppCompatTextView. setText stores the string and flags it, and
 * executeBindings pushes it to the view through TextViewBindingAdapter. Flag 0x1 means the text
 * changed and 0x2 means a full rebind; both lead to the same write.
 */
package app.moments.binding;

import app.databinding.BR;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.moments.BindingIds;

public class TextViewBinding extends AbstractTextBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No lookup table is needed because the text view is the root, at slot 0.
     */
    public static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    public final androidx.appcompat.widget.AppCompatTextView textView;

    /**
     * -1 marks everything dirty until the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public TextViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public TextViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.textView = (androidx.appcompat.widget.AppCompatTextView) bindings[0];
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending text flag with 0x2; the 0x3 test in executeBindings still
            // writes the current text.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setText(String item) {
        // Stored before the flag so the scheduled executeBindings reads this value. Example: flags
        // 0x2 become 0x3.
        this.text = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are notified, and the rebind is scheduled rather than run here.
        notifyPropertyChanged(BindingIds.SECOND_BINDING_ID);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen under the lock, so a setText during binding flags
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the snapshot, so the latest stored text is used; a null value is passed to
        // the adapter as is.
        java.lang.String text = this.text;
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView, text);
        }
    }
    /* flag mapping
        flag 0 (0x1L): text
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // BR.text is the only accepted id, and a non-String value for it fails the cast. Other ids
        // return false.
        if (BR.text == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so no field change ever triggers a rebind.
        return false;
    }
}
