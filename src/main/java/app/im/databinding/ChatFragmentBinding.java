/*
 * Concrete binding for the chat fragment layout, which includes a toolbar layout. Construction
 * maps the inflated view tree into a 17-slot array, casts each slot to the view type the base
 * class expects, tags the root and marks everything dirty. Dirty state lives in mDirtyFlags,
 * guarded by the instance lock: invalidateAll sets it and schedules a rebind, and executeBindings
 * clears it and forwards execution to the toolbar binding. No layout variables are declared, so a
 * pass sets no view properties of its own.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import me.zennerel.common.widget.NormalEmotionView;
import me.zennerel.im.R;
import me.zennerel.im.widget.ChatAudioRecordView;
import me.zennerel.im.widget.ChatBottomView;
import me.zennerel.im.widget.EmotionEditText;

public class ChatFragmentBinding extends BaseChatBinding {
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, and setIncludes records that the root contains one include,
        // im_toolbar_chat, whose binding is stored in slot 1.
        sIncludes = new IncludedLayouts(17);
        sIncludes.setIncludes(0, 
            new String[] {"im_toolbar_chat"},
            new int[] {1},
            new int[] {R.layout.im_toolbar_chat});
        // Maps each view id to its slot in the bindings array, filling slots 2 to 16; together
        // with the root and the include in slots 0 and 1, that accounts for all 17.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_table_layout, 2);
        sViewsWithIds.put(R.id.recycler_messages, 3);
        sViewsWithIds.put(R.id.send_message_layout, 4);
        sViewsWithIds.put(R.id.ne_emotion, 5);
        sViewsWithIds.put(R.id.et_text_input, 6);
        sViewsWithIds.put(R.id.tv_send_text, 7);
        sViewsWithIds.put(R.id.v_audio_record, 8);
        sViewsWithIds.put(R.id.iv_mode_text_sound, 9);
        sViewsWithIds.put(R.id.iv_mode_image_private, 10);
        sViewsWithIds.put(R.id.iv_mode_image, 11);
        sViewsWithIds.put(R.id.iv_mode_red_envelope, 12);
        sViewsWithIds.put(R.id.iv_mode_call, 13);
        sViewsWithIds.put(R.id.iv_mode_sticker, 14);
        sViewsWithIds.put(R.id.ll_guide, 15);
        sViewsWithIds.put(R.id.chat_bottom_view, 16);
    }
    public final LinearLayout rootLayout;

    /**
     * Starts with every bit set, so the binding counts as pending until the first executeBindings
     * clears it.
     */
    public long mDirtyFlags = -1;
    public ChatFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings must receive the same count, 17, that the other constructor indexes up to,
        // or reading bindings[16] would go out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    public ChatFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast pairs a slot with a base parameter by id. For example, slot 13 (iv_mode_call)
        // becomes ivModeCall and slot 1, the included toolbar, becomes toolbarBinding; a
        // mismatched index throws ClassCastException when the layout is bound.
        super(bindingComponent, root, 1, (ChatBottomView) bindings[16], (EmotionEditText) bindings[6],
                (ImageView) bindings[13], (ImageView) bindings[11], (ImageView) bindings[10], (ImageView) bindings[12],
                (ImageView) bindings[14], (ImageView) bindings[9], (LinearLayout) bindings[15],
                (NormalEmotionView) bindings[5], (RecyclerView) bindings[3], (LinearLayout) bindings[4],
                (SwipeRefreshLayout) bindings[2], (NavigationBaseBinding) bindings[1], (TextView) bindings[7],
                (ChatAudioRecordView) bindings[8]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        // mapBindings identifies bound views by their tags, so clearing the root's tag removes
        // that marker once the root has been mapped.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock: pending work in the included toolbar also counts as pending
        // for this binding.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the toolbar as well, so both layouts are rebound in the same pass.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner to the toolbar binding so that both observe with the same lifecycle.
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the toolbar binding's pending work as part of this pass.
        ViewDataBinding.executeBindingsOn(toolbarBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so every id is rejected with false.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever triggers a rebind.
        return false;
    }
}
