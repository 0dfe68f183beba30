/*
 * Concrete binding for the login screen, with a ConstraintLayout root, a LinearLayout container
 * and two included bindings: the toolbar and a social-login options layout. The constructor maps
 * twelve slots, passes the id'd views to the base constructor and registers both includes as
 * contained bindings. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each act on mDirtyFlags first, then on the toolbar, then on the social-login binding.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import me.zennerel.user.R;
import me.zennerel.user.widget.DeletableEditText;
import me.zennerel.user.widget.DeletablePasswordEditText;

public class LoginBindingImpl extends LoginBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Twelve slots: 0 for the root, 1 for llMain, 2 for the toolbar include, 3 for the
        // social-login include, and 4 to 11 for the id'd views below.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[]{"user_toolbar_layout"}, new int[]{2}, new int[]{R.layout.user_toolbar_layout});
        // This include is nested under slot 1 (llMain), not under the root, and its binding is
        // stored in slot 3.
        sIncludes.setIncludes(1, new String[]{"user_layout_social_login"}, new int[]{3}, new int[]{R.layout.user_layout_social_login});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_country_code, 4);
        sViewsWithIds.put(R.id.et_phone, 5);
        sViewsWithIds.put(R.id.fl_et_login_devider, 6);
        sViewsWithIds.put(R.id.det_password, 7);
        sViewsWithIds.put(R.id.tv_login_feedback, 8);
        sViewsWithIds.put(R.id.btn_login, 9);
        sViewsWithIds.put(R.id.tv_login_problem, 10);
        sViewsWithIds.put(R.id.tv_protocol, 11);
    }

    public final ConstraintLayout rootLayout;
    public final LoginOptionsBinding socialLoginLayout;
    public long mDirtyFlags;

    public LoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    public LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count passed here is 1; onFieldChange below still ignores every change.
        super(bindingComponent, root, 1, (TextView) bindings[9], (DeletablePasswordEditText) bindings[7], (DeletableEditText) bindings[5], (FrameLayout) bindings[6], (ToolbarTitleBaseBinding) bindings[2], (LinearLayout) bindings[1], (TextView) bindings[4], (TextView) bindings[8], (TextView) bindings[10], (TextView) bindings[11]);
        this.mDirtyFlags = -1L;
        // llMain's mapping tag is cleared, as the root's tag is below.
        this.llMain.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.socialLoginLayout = (LoginOptionsBinding) bindings[3];
        // Registering the social-login binding as a contained binding lets it request rebinds
        // through this one, as the toolbar already does from the base constructor.
        setContainedBinding(this.socialLoginLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks the binding pending; 2 is the value used here.
            mDirtyFlags = 2L;
        }
        this.toolbarLayout.invalidateAll();
        // Both includes are invalidated, so a full invalidation refreshes the whole screen.
        this.socialLoginLayout.invalidateAll();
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
        // This check is reached only when this binding and the toolbar are both clean.
        if (this.socialLoginLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarLayout.setLifecycleOwner(lifecycleOwner);
        this.socialLoginLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.toolbarLayout);
        // This binding has nothing to set itself, but both child bindings are still executed,
        // toolbar first.
        ViewDataBinding.executeBindingsOn(this.socialLoginLayout);
    }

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
