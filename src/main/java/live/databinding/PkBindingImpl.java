/*
 * Resolves the 46 views of the match panel into PkBinding. mapBindings walks the inflated
 * hierarchy and fills a 46-slot array: slot 0 holds the root linear layout and slots 1 to 45 hold
 * the ids in viewIdLookup. The array constructor then casts each slot to its declared type in the
 * base constructor's parameter order. No variables, includes or observed fields exist, so binding
 * state is one dirty flag that invalidateAll sets and executeBindings clears.
 */
package live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import me.zennerel.common.widget.BreathAvatarView;
import me.zennerel.live.R;
import me.zennerel.live.widget.LivePKScoreView;

public class PkBindingImpl extends PkBinding {
    public PkBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 46 is root slot 0 plus 45 id slots. Adding an id to viewIdLookup without raising this
        // count would leave no array slot for it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 46, includeBindings, viewIdLookup));
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // Writes nothing to any view; it only clears the flag so hasPendingBindings turns
            // false.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flag matters, because there are no includes to ask.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // With zero local fields, the invalidate flag is bit 0, which is 1 << 0 = 1.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * No includes, so mapBindings resolves views from the id table alone.
     */
    public static final ViewDataBinding.IncludedLayouts includeBindings = null;
    public static final SparseIntArray viewIdLookup;
    // Binding indexes of the views with ids
    static {
        viewIdLookup = new SparseIntArray();
        // Each index feeds one cast below; for example, iv_owner_avatar at 11 becomes
        // ivOwnerAvatar and iv_other_avatar at 26 becomes ivOtherAvatar.
        viewIdLookup.put(R.id.rl_parent, 1);
        viewIdLookup.put(R.id.iv_pk_bg, 2);
        viewIdLookup.put(R.id.v_cover, 3);
        viewIdLookup.put(R.id.rl_user_info, 4);
        viewIdLookup.put(R.id.iv_countdown, 5);
        viewIdLookup.put(R.id.tv_countdown_tip, 6);
        viewIdLookup.put(R.id.iv_countdown_anim, 7);
        viewIdLookup.put(R.id.tv_pk_explain, 8);
        viewIdLookup.put(R.id.rl_owner, 9);
        viewIdLookup.put(R.id.iv_red_bg, 10);
        viewIdLookup.put(R.id.iv_owner_avatar, 11);
        viewIdLookup.put(R.id.iv_owner_mute, 12);
        viewIdLookup.put(R.id.tv_owner_name, 13);
        viewIdLookup.put(R.id.iv_owner_result, 14);
        viewIdLookup.put(R.id.iv_owner_punishment, 15);
        // Owner linker avatars and mutes alternate by number from 16 to 23, so avatar n sits at 14
        // + 2n and its mute at 15 + 2n; n = 3 gives 20 and 21.
        viewIdLookup.put(R.id.iv_owner_linker_avatar_1, 16);
        viewIdLookup.put(R.id.iv_owner_linker_mute_1, 17);
        viewIdLookup.put(R.id.iv_owner_linker_avatar_2, 18);
        viewIdLookup.put(R.id.iv_owner_linker_mute_2, 19);
        viewIdLookup.put(R.id.iv_owner_linker_avatar_3, 20);
        viewIdLookup.put(R.id.iv_owner_linker_mute_3, 21);
        viewIdLookup.put(R.id.iv_owner_linker_avatar_4, 22);
        viewIdLookup.put(R.id.iv_owner_linker_mute_4, 23);
        viewIdLookup.put(R.id.rl_other, 24);
        viewIdLookup.put(R.id.iv_blue_bg, 25);
        viewIdLookup.put(R.id.iv_other_avatar, 26);
        viewIdLookup.put(R.id.iv_other_mute, 27);
        viewIdLookup.put(R.id.tv_other_name, 28);
        viewIdLookup.put(R.id.iv_other_result, 29);
        viewIdLookup.put(R.id.iv_other_punishment, 30);
        // Other-side linker pairs follow the same pattern from 31 to 38: avatar n at 29 + 2n and
        // mute at 30 + 2n; n = 4 gives 37 and 38.
        viewIdLookup.put(R.id.iv_other_linker_avatar_1, 31);
        viewIdLookup.put(R.id.iv_other_linker_mute_1, 32);
        viewIdLookup.put(R.id.iv_other_linker_avatar_2, 33);
        viewIdLookup.put(R.id.iv_other_linker_mute_2, 34);
        viewIdLookup.put(R.id.iv_other_linker_avatar_3, 35);
        viewIdLookup.put(R.id.iv_other_linker_mute_3, 36);
        viewIdLookup.put(R.id.iv_other_linker_avatar_4, 37);
        viewIdLookup.put(R.id.iv_other_linker_mute_4, 38);
        viewIdLookup.put(R.id.tv_end, 39);
        viewIdLookup.put(R.id.iv_pk_vs, 40);
        viewIdLookup.put(R.id.tv_pk_start_countdown, 41);
        viewIdLookup.put(R.id.lav_pk_vs, 42);
        viewIdLookup.put(R.id.fl_score, 43);
        viewIdLookup.put(R.id.ls_score, 44);
        viewIdLookup.put(R.id.iv_score_anim, 45);
    }

    public PkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields. The casts list slots in parameter order rather than slot order, so slot
        // 43 is second, slot 25 (iv_blue_bg) is third, and slot 10 (iv_red_bg) sits in the red
        // background position.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (FrameLayout) bindings[43]
            , (ImageView) bindings[25]
            , (ImageView) bindings[5]
            , (ImageView) bindings[7]
            , (BreathAvatarView) bindings[26]
            , (BreathAvatarView) bindings[31]
            , (BreathAvatarView) bindings[33]
            , (BreathAvatarView) bindings[35]
            , (BreathAvatarView) bindings[37]
            , (ImageView) bindings[32]
            , (ImageView) bindings[34]
            , (ImageView) bindings[36]
            , (ImageView) bindings[38]
            , (ImageView) bindings[27]
            , (ImageView) bindings[30]
            , (ImageView) bindings[29]
            , (BreathAvatarView) bindings[11]
            , (BreathAvatarView) bindings[16]
            , (BreathAvatarView) bindings[18]
            , (BreathAvatarView) bindings[20]
            , (BreathAvatarView) bindings[22]
            , (ImageView) bindings[17]
            , (ImageView) bindings[19]
            , (ImageView) bindings[21]
            , (ImageView) bindings[23]
            , (ImageView) bindings[12]
            , (ImageView) bindings[15]
            , (ImageView) bindings[14]
            , (ImageView) bindings[2]
            , (ImageView) bindings[40]
            , (ImageView) bindings[10]
            , (ImageView) bindings[45]
            , (LottieAnimationView) bindings[42]
            , (LivePKScoreView) bindings[44]
            , (RelativeLayout) bindings[24]
            , (RelativeLayout) bindings[9]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[39]
            , (TextView) bindings[28]
            , (TextView) bindings[13]
            , (TextView) bindings[8]
            , (TextView) bindings[41]
            , (View) bindings[3]
            );
        // The root is reached through llRoot, which holds slot 0. Clearing its tag and calling
        // setRootTag let the root view lead back to this binding.
        this.llRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 1.
     */
    public long dirtyFlags = -1;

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
