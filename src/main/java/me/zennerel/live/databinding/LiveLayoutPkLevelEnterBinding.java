/*
 * Binds the views of the PK level badge layout to typed fields, with no data variables. The public
 * constructor calls mapBindings, which walks the inflated tree into a seven-slot array and uses
 * viewIdMap to place each view that has an id. The private constructor then casts slots 1 to 6
 * into the fields, and slot 0 holds the root FrameLayout. The dirty flag and rebinding come from
 * LivePkBadgeBinding.
 */
package me.zennerel.live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import me.zennerel.live.R;

/** The binding of live_layout_pk_level_enter (PKLevelEnterLayout): the tier box and its images. */
public class LiveLayoutPkLevelEnterBinding extends LivePkBadgeBinding {
    /**
     * Slot numbers start at 1 because slot 0 holds the root. A new view needs an entry here, a
     * field, a cast below, and a larger size in the mapBindings call, which must stay one above
     * the highest slot (6 → 7).
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.layout_level, 1);
        viewIdMap.put(R.id.iv_level, 2);
        viewIdMap.put(R.id.iv_base_num, 3);
        viewIdMap.put(R.id.iv_star, 4);
        viewIdMap.put(R.id.iv_star_num1, 5);
        viewIdMap.put(R.id.iv_star_num2, 6);
    }

    public final LinearLayout layoutLevel;
    public final AppCompatImageView ivLevel;
    public final AppCompatImageView ivBaseNum;
    public final AppCompatImageView ivStar;
    public final AppCompatImageView ivStarNum1;
    public final AppCompatImageView ivStarNum2;

    public LiveLayoutPkLevelEnterBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIdMap));
    }

    private LiveLayoutPkLevelEnterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.layoutLevel = (LinearLayout) bindings[1];
        this.ivLevel = (AppCompatImageView) bindings[2];
        this.ivBaseNum = (AppCompatImageView) bindings[3];
        this.ivStar = (AppCompatImageView) bindings[4];
        this.ivStarNum1 = (AppCompatImageView) bindings[5];
        this.ivStarNum2 = (AppCompatImageView) bindings[6];
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 1 and requests a rebind, so executeBindings runs once and clears
        // it after construction.
        invalidateAll();
    }
}
