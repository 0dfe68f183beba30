package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.album.ui.ViewExtensionsKt;
import app.databinding.BR;
import me.zennerel.user.R;

/**
 * Concrete binding for the sign-name screen that copies the signName variable into the EditText
 * and forwards lifecycle calls to an included toolbar. Setting the variable, directly or through
 * setVariable with BR.signName, stores it, sets dirty bit 0, notifies observers and requests a
 * rebind; invalidateAll sets bit 1 instead. executeBindings takes and clears the flags under the
 * lock, writes the text with setTextExt when either bit is set, then runs the toolbar's bindings.
 */
public class SignNameBindingImpl extends SignNameBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Five slots: 0 for the root, 1 for the sign-name input, 2 for the toolbar include, 3 and
        // 4 for the id'd views below.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"user_toolbar_layout"}, new int[]{2}, new int[]{R.layout.user_toolbar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.touch_container, 3);
        sViewsWithIds.put(R.id.tv_text_alert, 4);
    }

    public final LinearLayout rootLayout;
    public final ToolbarTitleBaseBinding toolbarLayout;
    public long mDirtyFlags;

    public SignNameBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public SignNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1, the EditText, has no entry in the id table; it is reached through its binding
        // tag, which is cleared below.
        super(bindingComponent, root, 0, (EditText) bindings[1], (RelativeLayout) bindings[3], (TextView) bindings[4]);
        this.mDirtyFlags = -1L;
        this.etSignName.setTag(null);
        this.toolbarLayout = (ToolbarTitleBaseBinding) bindings[2];
        setContainedBinding(this.toolbarLayout);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is bit 1, the full-invalidation bit, so bit 0 stays free for signName
            // changes.
            mDirtyFlags = 2;
        }
        this.toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setSignName(String signName) {
        this.signName = signName;
        synchronized (this) {
            // OR-ing keeps an invalidation bit that is already set, so both causes survive until
            // executeBindings.
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.signName);
        // Requesting a rebind schedules executeBindings, which applies the new value to the view.
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the flags in one locked step means a setSignName that arrives
            // during execution sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is copied to a local so the test and the write use the same value.
        java.lang.String signName = this.signName;
        // bit 0: sign name changed, bit 1: whole binding invalidated
        if ((dirtyFlags & 0x3L) != 0) {
            // After setSignName, flags are 1 and 1 & 3 = 1, so the text is written; after
            // invalidateAll, flags are 2 and 2 & 3 = 2, so it is written too; with 0 the input is
            // left alone.
            ViewExtensionsKt.setTextExt(this.etSignName, signName);
        }
        ViewDataBinding.executeBindingsOn(this.toolbarLayout);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.signName == variableId) {
            // A value that is not a String fails this cast with ClassCastException; null passes
            // through to setSignName.
            setSignName((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
