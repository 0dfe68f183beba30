/*
 * Gives a label item in the all-labels list typed access to its name text, its child-label
 * RecyclerView and its unfold text. mapBindings fills a four-slot array with the root in slot 0
 * and slots 1 to 3 as sViewsWithIds lists them. The constructor casts the slots to the fields and
 * ties the binding to the root view. The layout has no variables or observed fields, so rebinding
 * changes nothing.
 */
package app.live.util.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.zennerel.live.R;

/**
 * Binding of live_item_all_label: one main label with its name, its child labels and the
 * unfold button.
 */
public class LiveItemAllLabelBinding extends ViewDataBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Filled in the static block, so the map is ready before any constructor passes it to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.recycler_child_labels, 2);
        sViewsWithIds.put(R.id.tv_unfold, 3);
    }

    public final TextView tvName;
    public final RecyclerView recyclerChildLabels;
    public final TextView tvUnfold;

    public LiveItemAllLabelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LiveItemAllLabelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.tvName = (TextView) bindings[1];
        // recycler_child_labels sits in slot 2, so bindings[2] must be a RecyclerView or the cast
        // throws.
        this.recyclerChildLabels = (RecyclerView) bindings[2];
        this.tvUnfold = (TextView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
