/*
 * Binding for a settings screen built from an included toolbar layout and rows of RelativeLayout,
 * SwitchCompat and TextView views. sIncludes places the toolbar_layout binding at slot 1 and
 * sViewsWithIds puts twenty-nine ids at slots 2 to 30. mapBindings fills a 31-slot array, which
 * the array constructor splits between the superclass, the included binding and the root
 * LinearLayout. The included binding is registered as contained, and each binding step here is
 * forwarded to it: executing runs it, invalidating invalidates it, the pending check also asks it,
 * and the lifecycle owner is passed down. No variables are bound, so setVariable always returns
 * false.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class NotificationSettingsBinding extends SettingsBinding {

    /**
     * 31 is the total slot count, the same number later passed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(31);
    public static final SparseIntArray sViewsWithIds;

    static {
        // the toolbar layout is included at binding index 1
        sIncludes.setIncludes(0, new String[] {"toolbar_layout"},
                new int[] {1},
                new int[] {me.zennerel.twoapp.R.layout.toolbar_layout});
        // Ids start at slot 2 because slot 0 is the root and slot 1 holds the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(me.zennerel.twoapp.R.id.rl_system_notification, 2);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.tv_system_notification_status, 3);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.rl_call_notification, 4);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.sc_call_notification, 5);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.rl_live_notification, 6);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.sc_live_notification, 7);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.rl_moments_delivery_notification, 8);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.sc_moments_delivery_notification, 9);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.tv_block_list, 10);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.rl_online_today, 11);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.tv_online_today_title, 12);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.sc_online_today, 13);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.tv_online_today_tip, 14);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.rl_online_to_friend, 15);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.tv_online_to_friend_title, 16);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.sc_online_to_friend, 17);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.tv_online_to_friend_tip, 18);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.rl_refuse_gift, 19);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.tv_refuse_gift_title, 20);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.sc_refuse_gift, 21);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.tv_refuse_gift_tip, 22);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.rl_hide_voice_level, 23);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.tv_hide_voice_level_title, 24);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.sc_hide_voice_level, 25);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.tv_hide_voice_level_tips, 26);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.rl_hide_krypton_level, 27);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.tv_hide_krypton_level_title, 28);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.sc_hide_krypton_level, 29);
        sViewsWithIds.put(me.zennerel.twoapp.R.id.tv_hide_krypton_level_tips, 30);
    }
    // views
    public final LinearLayout rootLayout;
    /**
     * Binding of the included toolbar layout, read from slot 1; the overrides below call it
     * without a null check.
     */
    public final AppBarBaseBinding mboundView1;

    public NotificationSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    public NotificationSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order: nine RelativeLayout rows, then eight switches,
        // then twelve text views, each cast from its slot.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[27]
            , (RelativeLayout) bindings[23]
            , (RelativeLayout) bindings[6]
            , (RelativeLayout) bindings[8]
            , (RelativeLayout) bindings[15]
            , (RelativeLayout) bindings[11]
            , (RelativeLayout) bindings[19]
            , (RelativeLayout) bindings[2]
            , (SwitchCompat) bindings[5]
            , (SwitchCompat) bindings[29]
            , (SwitchCompat) bindings[25]
            , (SwitchCompat) bindings[7]
            , (SwitchCompat) bindings[9]
            , (SwitchCompat) bindings[17]
            , (SwitchCompat) bindings[13]
            , (SwitchCompat) bindings[21]
            , (TextView) bindings[10]
            , (TextView) bindings[30]
            , (TextView) bindings[28]
            , (TextView) bindings[26]
            , (TextView) bindings[24]
            , (TextView) bindings[18]
            , (TextView) bindings[16]
            , (TextView) bindings[14]
            , (TextView) bindings[12]
            , (TextView) bindings[22]
            , (TextView) bindings[20]
            , (TextView) bindings[3]
            );
        this.mboundView1 = (AppBarBaseBinding) bindings[1];
        setContainedBinding(this.mboundView1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer declared further down has already run, because Java runs
        // field initializers right after the superclass constructor returns, so this call sets the
        // flag to 1 over it.
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0L;
        }
        // Executes the included binding's pending work as part of this pass, after clearing this
        // binding's own flag.
        ViewDataBinding.executeBindingsOn(mboundView1);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // A full invalidation reaches the included toolbar too, so both rebind.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding alone makes this report true.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the included binding is tied to this screen's lifecycle as
        // well.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change marks the binding dirty.
        return false;
    }
}
