// Binding for the layout im_item_chat_message_read_destroy_image_other (written for it: the first commit has no copy of this class).
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

public class OtherImageMessageBinding extends OtherMessageBaseBinding {
    /**
     * Pairs each view id of the layout with its slot in the array that mapBindings returns. Slots
     * 1 to 7 are the indexes that OtherMessageBaseBinding casts into its fields, so a number
     * changed here must change there too. Slot 0 is not listed.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(me.zennerel.im.R.id.iv_avatar, 1);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_image, 2);
        sViewsWithIds.put(me.zennerel.im.R.id.iv_other, 3);
        sViewsWithIds.put(me.zennerel.im.R.id.ll_other, 4);
        sViewsWithIds.put(me.zennerel.im.R.id.rl_image, 5);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_other, 6);
        sViewsWithIds.put(me.zennerel.im.R.id.tv_time, 7);
    }

    public OtherImageMessageBinding(DataBindingComponent bindingComponent, View root) {
        // The count 8 sizes the array to hold slots 0 through 7. It must stay one more than the
        // highest slot above. With null for the include map, views are found only through
        // sViewsWithIds.
        super(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
        root.setTag(null);
        // Registers this binding on the root view, so the binding can be looked up from that view.
        setRootTag(root);
    }

    @Override
    public boolean hasPendingBindings() {
        // No variables or observed fields exist, so nothing can be pending. invalidateAll still
        // requests a rebind, but that rebind runs only the empty executeBindings.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
