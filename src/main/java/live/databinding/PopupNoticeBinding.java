/*
 * Binds the notice popup, whose layout embeds the gloading_status layout. sIncludes tells
 * mapBindings to inflate that include as its own binding in slot 1, while sViewsWithIds places
 * three plain views in slots 2 to 4. Unlike the other bindings here, each lifecycle method also
 * forwards to includedLayout. Invalidating, checking, executing and lifecycle ownership therefore
 * cover both the popup and its included status view.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.cache.binding.AbstractStatusBinding;

import me.zennerel.live.R;

public class PopupNoticeBinding extends PopupBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    public PopupNoticeBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root,
                        5,
                        sIncludes,
                        sViewsWithIds)
        );
    }

    static {
        // Sized to the five binding slots. Entry 0 says the root (slot 0) contains one include
        // tagged gloading_status, whose binding lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(
                0, new String[]{"gloading_status"}
                , new int[]{1}
                , new int[]{me.zennerel.common.R.layout.gloading_status}
        );
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_popup_notice_title, 2);
        sViewsWithIds.put(R.id.tv_dialog_popup_content, 3);
        sViewsWithIds.put(R.id.view_loading, 4);
    }

    public PopupNoticeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 here, not 0 as in the sibling bindings. Slot 3
        // (tv_dialog_popup_content) becomes messageText, slot 2 titleText and slot 4
        // (view_loading) divider.
        super(bindingComponent, root, 1
                , (AbstractStatusBinding) bindings[1]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[2]
                , (View) bindings[4]
        );
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses 0x2L where the other bindings use 0x1L. Only zero versus nonzero is tested in
            // this class, so either value marks pending work.
            dirtyFlags = 0x2L;
        }
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public long dirtyFlags = -1L;
    public final ConstraintLayout root;

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // Clears its own flags first, then flushes the included binding's pending work.
        ViewDataBinding.executeBindingsOn(includedLayout);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycle_owner) {
        super.setLifecycleOwner(lifecycle_owner);
        includedLayout.setLifecycleOwner(lifecycle_owner);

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
