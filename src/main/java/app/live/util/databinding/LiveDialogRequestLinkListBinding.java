/*
 * Gives the request-link list dialog typed access to its two views with ids, found once when the
 * binding is built. mapBindings fills a three-slot array: the root in slot 0, swipe_link_list in
 * slot 1 and tv_empty in slot 2. The private constructor casts those slots to the fields. The
 * layout has no variables or observed fields, so rebinding does nothing.
 */
package app.live.util.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.live.R;

/**
 * Binding of live_dialog_request_link_list (its root and the views that carry ids).
 */
public class LiveDialogRequestLinkListBinding extends ViewDataBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.swipe_link_list, 1);
        sViewsWithIds.put(R.id.tv_empty, 2);
    }

    public final me.zennerel.common.widget.SwipeRefreshTableView swipeLinkList;
    public final android.widget.TextView tvEmpty;

    public LiveDialogRequestLinkListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots hold the root plus the two ids in sViewsWithIds. An id missing from the
        // inflated layout leaves its field null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LiveDialogRequestLinkListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.swipeLinkList = (me.zennerel.common.widget.SwipeRefreshTableView) bindings[1];
        this.tvEmpty = (android.widget.TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // requestRebind schedules executeBindings, which is empty here, so this call changes no
        // view.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
