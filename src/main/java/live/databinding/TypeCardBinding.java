/*
 * Binds a type card. mapBindings fills four slots from the root and the three ids in
 * sViewsWithIds. The second constructor hands slots 1 to 3 to TypeTitleBinding and keeps slot 0 as
 * the root ConstraintLayout. With no variables or observed fields, the overrides only track
 * dirtyFlags under the instance lock.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.live.R;

public class TypeCardBinding extends TypeTitleBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public TypeCardBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root,
                        4,
                        sIncludes,
                        sViewsWithIds)
        );
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg, 1);
        sViewsWithIds.put(R.id.iv_title_img, 2);
        sViewsWithIds.put(R.id.tv_type_title, 3);
    }

    public TypeCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 (iv_bg) is passed as a plain View for background, slot 2 (iv_title_img) becomes
        // icon and slot 3 (tv_type_title) becomes title.
        super(bindingComponent, root, 0
                , (View) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
        );
        this.root = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag once mapping is done; setRootTag stores this binding on root
        // separately.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True only while dirtyFlags is nonzero, that is, after invalidateAll and before
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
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
