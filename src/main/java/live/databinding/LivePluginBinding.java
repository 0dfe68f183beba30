/*
 * Binds the plugin panel layout. The two-argument constructor walks the inflated tree with
 * mapBindings, using sViewsWithIds to put each id-bearing view at a fixed array slot. The
 * three-argument constructor then casts those slots into the CardHeaderBinding fields and keeps
 * the root. The layout declares no variables, so binding work reduces to dirtyFlags bookkeeping
 * shared by invalidateAll, hasPendingBindings and executeBindings, all under the instance lock.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.live.R;

public class LivePluginBinding extends CardHeaderBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public LivePluginBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: index 0 is the root, and indices 1 to 5 come from sViewsWithIds below.
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root,
                        6,
                        sIncludes,
                        sViewsWithIds)
        );
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_bg, 1);
        sViewsWithIds.put(R.id.live_plugin_vote_enter, 2);
        sViewsWithIds.put(R.id.live_plugin_undercover_enter, 3);
        sViewsWithIds.put(R.id.live_plugin_bgm, 4);
        sViewsWithIds.put(R.id.iv_plugin_cancel, 5);
    }

    public LivePluginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 (iv_plugin_cancel) becomes icon, slot 4 (live_plugin_bgm) titleText, slot 3
        // subtitleText and slot 2 countText. A view of another type at those ids fails its cast
        // during construction.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[5]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[2]
                , (View) bindings[1]
        );
        this.root = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag that mapBindings matched, before setRootTag links this
        // binding to the root.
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
        // Reports false for every variable id, since the layout has no variables to accept.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
