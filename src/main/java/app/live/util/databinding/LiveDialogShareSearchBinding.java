/*
 * Gives the share search dialog typed handles on its back button, title, keyword field, cancel
 * text and two AlmightyView panes. mapBindings fills a seven-slot array with the root in slot 0
 * and the six views with ids in slots 1 to 6. The constructor casts the slots in that order, then
 * tags the binding onto the root. The layout has no variables, so nothing is ever rebound.
 */
package app.live.util.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.components.almightyview.AlmightyView;
import me.zennerel.live.R;

/**
 * Binding of live_dialog_share_search (its root and the six views the share-to-friends dialog uses).
 */
public class LiveDialogShareSearchBinding extends ViewDataBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.et_keyword, 3);
        sViewsWithIds.put(R.id.tv_cancel, 4);
        sViewsWithIds.put(R.id.av_content, 5);
        sViewsWithIds.put(R.id.av_result, 6);
    }
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final EditText etKeyword;
    public final TextView tvCancel;
    public final AlmightyView avContent;
    public final AlmightyView avResult;

    public LiveDialogShareSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are the root slot plus the six mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LiveDialogShareSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ivBack = (ImageView) bindings[1];
        tvTitle = (TextView) bindings[2];
        // The cast fails with ClassCastException if the et_keyword view in the layout is not an
        // EditText.
        etKeyword = (EditText) bindings[3];
        tvCancel = (TextView) bindings[4];
        avContent = (AlmightyView) bindings[5];
        avResult = (AlmightyView) bindings[6];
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
        // Returns false for every id because the layout declares no variables, so nothing passed
        // to this generic setter is kept.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
