/*
 * Binds one live room list item. mapBindings fills a thirteen-slot array from the root and the
 * twelve ids in sViewsWithIds. The second constructor casts those slots into LiveRoomBaseBinding's
 * fields, using slot 0 as clParent. With no layout variables and no observed fields, the remaining
 * methods only keep dirtyFlags: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings tests it, each under the instance lock.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;

import me.zennerel.common.widget.LevelCardView;
import me.zennerel.live.R;

public class LiveRoomItemBinding2 extends LiveRoomBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    /**
     * Thirteen slots: index 0 is the root and indices 1 to 12 are the ids registered below. An id
     * missing from the inflated tree leaves its slot null.
     */
    public LiveRoomItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root,
                        13,
                        sIncludes,
                        sViewsWithIds)
        );
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_live_bg, 1);
        sViewsWithIds.put(R.id.v_plug_bg, 2);
        sViewsWithIds.put(R.id.tv_live_title, 3);
        sViewsWithIds.put(R.id.live_voice_label, 4);
        sViewsWithIds.put(R.id.iv_user_avatar, 5);
        sViewsWithIds.put(R.id.tv_user_name, 6);
        sViewsWithIds.put(R.id.iv_vip, 7);
        sViewsWithIds.put(R.id.lv_voice_level, 8);
        sViewsWithIds.put(R.id.iv_fresh, 9);
        sViewsWithIds.put(R.id.tv_online_number, 10);
        sViewsWithIds.put(R.id.iv_live_plug, 11);
        sViewsWithIds.put(R.id.iv_live_red_pack, 12);
    }

    public LiveRoomItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order. For example, slot 9 (iv_fresh) feeds ivFresh,
        // slot 1 (iv_live_bg) ivLiveBg, slot 4 (live_voice_label) tagLayout and slot 6
        // (tv_user_name) tvUserName.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[9]
                , (AppCompatImageView) bindings[1]
                , (ImageView) bindings[11]
                , (ImageView) bindings[12]
                , (ImageView) bindings[5]
                , (ImageView) bindings[7]
                , (FlexboxLayout) bindings[4]
                , (LevelCardView) bindings[8]
                , (TextView) bindings[3]
                , (TextView) bindings[10]
                , (TextView) bindings[6]
                , (View) bindings[2]
        );
        // clParent holds slot 0, the layout root. Its plain tag, which mapBindings used to find
        // it, is cleared before setRootTag attaches this binding to root.
        this.clParent.setTag(null);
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

    /**
     * Starts with all bits set, but the constructor's invalidateAll call overwrites it with 0x1L.
     */
    public long dirtyFlags = -1L;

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
