/*
 * Binds a ConstraintLayout root with fifteen child views, each found by id and placed at its own
 * slot in a sixteen-slot array. The three-argument constructor casts every slot to the type the
 * base expects and passes them in the base's parameter order, which is unrelated to the slot
 * numbers. There are no variables or observed fields, so binding work reduces to keeping the
 * dirty-flag word.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.common.widget.LevelCardView;
import me.zennerel.live.R;

public class LiveCardBinding extends LiveCardBaseBinding
{

    // includes

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views with ids

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static
    {
        // Slots run 1 to 15 with no gaps, in the order the ids are listed, and each must match the
        // index read in the constructor.
        sViewsWithIds.put(R.id.v_live_cover_border, 1);
        sViewsWithIds.put(R.id.iv_live_cover, 2);
        sViewsWithIds.put(R.id.ll_label, 3);
        sViewsWithIds.put(R.id.tv_main_label, 4);
        sViewsWithIds.put(R.id.tv_recommend_reason, 5);
        sViewsWithIds.put(R.id.iv_red_envelope, 6);
        sViewsWithIds.put(R.id.iv_pking, 7);
        sViewsWithIds.put(R.id.iv_live_plug_state, 8);
        sViewsWithIds.put(R.id.v_live_mask, 9);
        sViewsWithIds.put(R.id.tv_nick_name, 10);
        sViewsWithIds.put(R.id.iv_capacity, 11);
        sViewsWithIds.put(R.id.tv_voice_level, 12);
        sViewsWithIds.put(R.id.iv_fresh, 13);
        sViewsWithIds.put(R.id.tv_broadcast_detail_title, 14);
        sViewsWithIds.put(R.id.tv_guest_number, 15);
    }

    // variables

    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1L;

    // constructor

    public LiveCardBinding(DataBindingComponent bindingComponent, View root)
    {
        // Size 16 is the highest slot, 15, plus one; a view added to the layout would need slot 16
        // and size 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    // clear dirty flags

    @Override
    public void executeBindings()
    {
        synchronized (this)
        {
            dirtyFlags = 0L;
        }
    }

    // test dirty flags

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            return dirtyFlags != 0L;
        }
    }

    // mark everything dirty and request a rebind

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public LiveCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Example: the nickname view has id slot 10 and is cast to TextView at bindings[10]; a
        // wrong index would either throw ClassCastException or silently attach another text view.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[11] // capacityIcon
                , (AppCompatImageView) bindings[13] // freshIcon
                , (ImageView) bindings[2] // liveCoverIcon
                , (ImageView) bindings[8] // livePlugStateIcon
                , (ImageView) bindings[7] // pkingIcon
                , (ImageView) bindings[6] // redEnvelopeIcon
                , (LinearLayout) bindings[3] // labelLayout
                , (TextView) bindings[14] // broadcastDetailTitle
                , (TextView) bindings[15] // guestNumber
                , (TextView) bindings[4] // mainLabel
                , (TextView) bindings[10] // nickName
                , (TextView) bindings[5] // recommendReason
                , (LevelCardView) bindings[12] // voiceLevelCard
                , (View) bindings[1] // liveCoverBorder
                , (View) bindings[9]); // liveMask

        this.rootLayout = (ConstraintLayout) bindings[0]; // rootLayout
        // The root's tag from the layout is cleared after it is stored; setRootTag then marks the
        // root view as belonging to this binding.
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Leaves the flags at 0x1 so the binding reports pending until the first executeBindings.
        invalidateAll();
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
