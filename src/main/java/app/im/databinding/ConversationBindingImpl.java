/*
 * Builds the conversation row binding from an inflated view tree. mapBindings fills a 13-slot
 * array, creating the included identification layout's binding at slot 1 and placing the views at
 * slots 2 to 12. The constructor passes them up, tags the root and requests a first bind.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings are each also applied
 * to the included binding, so the two refresh together.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.callstate.binding.UserIdentificationBinding;
import me.zennerel.im.R;

public class ConversationBindingImpl extends ConversationBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Size 13 equals the mapBindings count. The root at slot 0 holds one include, which is
        // bound as its own binding at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, new String[]{"layout_user_identification"}, new int[]{1}, new int[]{me.zennerel.core.R.layout.layout_user_identification});
        // view ids and their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        // Plain views begin at 2 because the include owns slot 1; ll_time at index 2 becomes
        // timeLayout.
        sViewsWithIds.put(R.id.ll_time, 2);
        sViewsWithIds.put(R.id.tv_date, 3);
        sViewsWithIds.put(R.id.tv_year_month, 4);
        sViewsWithIds.put(R.id.v_unread, 5);
        sViewsWithIds.put(R.id.iv_avatar, 6);
        sViewsWithIds.put(R.id.tv_name, 7);
        sViewsWithIds.put(R.id.tv_describe, 8);
        sViewsWithIds.put(R.id.rv_tags, 9);
        sViewsWithIds.put(R.id.view_tags, 10);
        sViewsWithIds.put(R.id.rv_interaction, 11);
        sViewsWithIds.put(R.id.iv_reply, 12);
    }
    /**
     * Every bit is set at first, so the binding is pending until the constructor's invalidateAll
     * sets its bit.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ConversationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ConversationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count, unlike the other bindings here, which pass 0.
        // Example: iv_reply at index 12 becomes replyIcon, the third argument.
        super(bindingComponent, root, 1
            , (UserIdentificationBinding) bindings[1]
            , (me.zennerel.core.weight.AvatarView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (me.zennerel.common.widget.MaxHeightRecyclerView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[10]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses bit 1 (0x2) because bit 0 belongs to the single local field slot declared
                // in the constructor.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the included binding too, so both rebind together.
        identificationBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also pending when the included binding has unapplied changes.
        if (identificationBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included binding's observers follow the same lifecycle.
        identificationBinding.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // No expressions are bound here; the pass clears the flag and runs the included binding's
        // pending bindings.
        ViewDataBinding.executeBindingsOn(identificationBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    /**
     * Nothing is observed through the field slot, so a change notification never marks this
     * binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
