/*
 * Concrete binding for the smart-labels screen: a LinearLayout root with fifteen id'd views and no
 * includes or variables. The view constructor maps sixteen slots through the id table, and the
 * array constructor passes fifteen of them to the base constructor in its parameter order, keeps
 * the root and marks the binding dirty. mDirtyFlags is the only state, and executeBindings only
 * clears it.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import me.zennerel.user.R;

public class SmartLabelsBindingImpl extends SmartLabelsBinding {

    /**
     * With no includes, mapBindings uses only the id table below.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Each id gets a distinct slot from 1 to 15; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        // The view with id tv_cancel fills slot 2, which the constructor casts to ImageView and
        // passes as ivCancel.
        sViewsWithIds.put(R.id.tv_cancel, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.iv_edit_smart_labels, 4);
        sViewsWithIds.put(R.id.tv_badge, 5);
        sViewsWithIds.put(R.id.iv_label_rule, 6);
        sViewsWithIds.put(R.id.ctl_main, 7);
        sViewsWithIds.put(R.id.rv_labels, 8);
        sViewsWithIds.put(R.id.ll_main, 9);
        sViewsWithIds.put(R.id.tv_hint, 10);
        sViewsWithIds.put(R.id.tl_main, 11);
        sViewsWithIds.put(R.id.vp_main, 12);
        sViewsWithIds.put(R.id.ll_input, 13);
        sViewsWithIds.put(R.id.et_text_input, 14);
        sViewsWithIds.put(R.id.btn_submit, 15);
    }

    public final LinearLayout rootLayout;
    public long mDirtyFlags;

    public SmartLabelsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Sixteen slots: the root plus the fifteen ids listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    public SmartLabelsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the parameter order, not slot order: 15 (btn_submit) first, then 7
        // (ctl_main), then 14 (et_text_input), and so on; each cast must match the view's real
        // type.
        super(bindingComponent, root, 0, (Button) bindings[15], (CollapsingToolbarLayout) bindings[7], (AppCompatEditText) bindings[14], (ImageView) bindings[4], (ImageView) bindings[6], (LinearLayout) bindings[13], (LinearLayout) bindings[9], (RecyclerView) bindings[8], (TabLayout) bindings[11], (Toolbar) bindings[1], (TextView) bindings[3], (TextView) bindings[5], (ImageView) bindings[2], (AppCompatTextView) bindings[10], (ViewPager2) bindings[12]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings true until executeBindings resets the
            // flags to 0.
            mDirtyFlags = 1;
        }
        requestRebind();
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
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
