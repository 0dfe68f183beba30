/*
 * Binds a user info item layout. The two-argument constructor collects fifteen slots with
 * mapBindings from the root and the fourteen ids in sViewsWithIds. The three-argument constructor
 * casts them in the order BaseMicSeatItemBinding's constructor expects. The layout has no
 * variables, so the overrides only set, test and clear dirtyFlags under the instance lock, and
 * invalidateAll also schedules a rebind through requestRebind.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.common.widget.LevelCardView;
import me.zennerel.live.R;

public class LiveUserInfoItemBinding extends BaseMicSeatItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    /**
     * The slot count is one more than the highest id index (14) because slot 0 holds the root.
     */
    public LiveUserInfoItemBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root,
                        15,
                        sIncludes,
                        sViewsWithIds)
        );
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.tv_user_name, 2);
        sViewsWithIds.put(R.id.iv_gender, 3);
        sViewsWithIds.put(R.id.iv_capacity, 4);
        sViewsWithIds.put(R.id.iv_fresh, 5);
        sViewsWithIds.put(R.id.iv_user_team, 6);
        sViewsWithIds.put(R.id.iv_manager, 7);
        sViewsWithIds.put(R.id.iv_cp_level, 8);
        sViewsWithIds.put(R.id.iv_guard, 9);
        sViewsWithIds.put(R.id.iv_fame, 10);
        sViewsWithIds.put(R.id.tv_krypton_level, 11);
        sViewsWithIds.put(R.id.tv_voice_level, 12);
        sViewsWithIds.put(R.id.space, 13);
        sViewsWithIds.put(R.id.tv_agree, 14);
    }

    public LiveUserInfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: slot 0 first, then slots
        // 1, 4, 8, 10, 5, 3 and so on. Slots 11 and 12 (tv_krypton_level, tv_voice_level) are cast
        // to LevelCardView, so those ids must inflate as that type or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (AppCompatImageView) bindings[1]
                , (AppCompatImageView) bindings[4]
                , (ImageView) bindings[8]
                , (ImageView) bindings[10]
                , (AppCompatImageView) bindings[5]
                , (AppCompatImageView) bindings[3]
                , (ImageView) bindings[9]
                , (ImageView) bindings[7]
                , (AppCompatImageView) bindings[6]
                , (Space) bindings[13]
                , (TextView) bindings[14]
                , (LevelCardView) bindings[11]
                , (TextView) bindings[2]
                , (LevelCardView) bindings[12]
        );
        // rootLayout is the inherited field. Clearing its plain tag drops the marker mapBindings
        // used, while setRootTag stores this binding on root for later lookup.
        this.rootLayout.setTag(null);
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
     * Read and written only inside synchronized blocks in this class; any nonzero value counts as
     * pending.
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
