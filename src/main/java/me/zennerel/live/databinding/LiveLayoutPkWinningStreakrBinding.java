/*
 * Binds the views of the win-streak badge layout to typed fields: the background, three digit
 * images and the streak word. mapBindings fills a six-slot array by looking each id up in
 * viewIdMap. The private constructor then casts slots 1 to 5 into the fields and clears the tag of
 * the root in slot 0, and flag handling comes from LivePkBadgeBinding.
 */
package me.zennerel.live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import me.zennerel.live.R;

/** The binding of live_layout_pk_winning_streakr (PKWinningStreakLayout): the back, three digits and the win/fail word. */
public class LiveLayoutPkWinningStreakrBinding extends LivePkBadgeBinding {
    /**
     * Slot 0 holds the root, so the ids take slots 1 to 5. The size passed to mapBindings must
     * stay one above the highest slot.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.iv_bg, 1);
        viewIdMap.put(R.id.iv_num1, 2);
        viewIdMap.put(R.id.iv_num2, 3);
        viewIdMap.put(R.id.iv_num3, 4);
        viewIdMap.put(R.id.iv_streak_text, 5);
    }

    public final AppCompatImageView ivBg;
    public final AppCompatImageView ivNum1;
    public final AppCompatImageView ivNum2;
    public final AppCompatImageView ivNum3;
    public final AppCompatImageView ivStreakText;

    public LiveLayoutPkWinningStreakrBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at index 0 plus the five images.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIdMap));
    }

    private LiveLayoutPkWinningStreakrBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.ivBg = (AppCompatImageView) bindings[1];
        this.ivNum1 = (AppCompatImageView) bindings[2];
        this.ivNum2 = (AppCompatImageView) bindings[3];
        this.ivNum3 = (AppCompatImageView) bindings[4];
        this.ivStreakText = (AppCompatImageView) bindings[5];
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
