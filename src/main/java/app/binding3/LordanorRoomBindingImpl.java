/*
 * Fills a room list item from a LordanorRoomListBean.Live. setBean, or setVariable with BR.bean,
 * stores the bean, marks it dirty and requests a rebind; executeBindings later reads each bean
 * field once and writes the derived strings and the VIP flag into seven views. Slots 1 to 7 are
 * expression-bound views found through their tags, slots 8 to 12 are found by id, and slot 0 is
 * the root. mDirtyFlags uses bit 0x1 for a bean change and 0x2 for invalidateAll, and either bit
 * causes a full refresh.
 */
package app.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding.BR;
import app.album.ui.ViewExtensionsKt;
import me.zennerel.core.R;
import me.zennerel.core.weight.LordanorLevelView;
import me.zennerel.model.data.lordanor.LordanorRoomListBean;

public class LordanorRoomBindingImpl extends LordanorRoomBinding {

    // includes
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_main, 8);
        sViewsWithIds.put(R.id.iv_lordanor_online, 9);
        sViewsWithIds.put(R.id.view_level, 10);
        sViewsWithIds.put(R.id.plv_main, 11);
        sViewsWithIds.put(R.id.g_level, 12);
    }

    public final ConstraintLayout rootLayout;
    public final AppCompatTextView mboundView3;
    public final AppCompatTextView mboundView5;
    /**
     * -1 has every bit set, so the first executeBindings passes the 0x3 check even before any bean
     * is set.
     */
    public long mDirtyFlags = -1;

    public LordanorRoomBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are copied and reset under the lock, so a setBean that arrives during the pass
        // sets a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so the whole pass uses one bean even if setBean replaces it in the
        // meantime.
        LordanorRoomListBean.Live _bean = bean;

        // Stays false when the bean or its owner is null, and that false is what mainImage
        // receives.
        boolean beanIsVip = false;
        java.lang.String beanFinishedOrderNumCcEmptyText = null;
        java.lang.String priceTextResourcesGetStringRIdBaseOnlineGodBeanOnlineLordanorNum = null;
        java.lang.String beanGetLordanorLevelCcEmptyText = null;
        java.lang.String beanGetName = null;
        java.lang.String beanGetTopic = null;
        java.lang.String beanGetGuestNumberCcEmptyText = null;

        if ((dirtyFlags & 0x3L) != 0) {
            Integer beanFinishedOrderNum = null;
            Integer beanLordanorLevel = null;
            Integer beanGuestNumber = null;
            Integer beanOnlineLordanorNum = null;
            LordanorRoomListBean.Live.Owner beanOwner = null;

            if (_bean != null) {
                // read bean.topic
                beanGetTopic = _bean.getTopic();
                // read bean.finishedOrderNum
                beanFinishedOrderNum = _bean.getFinishedOrderNum();
                // read bean.name
                beanGetName = _bean.getName();
                // read bean.lordanorLevel
                beanLordanorLevel = _bean.getLordanorLevel();
                // read bean.guestNumber
                beanGuestNumber = _bean.getGuestNumber();
                // read bean.owner
                beanOwner = _bean.getOwner();
                // read bean.onlineLordanorNum
                beanOnlineLordanorNum = _bean.getOnlineLordanorNum();
            }

            // String concatenation turns a null Integer into the text null, so with no bean or a
            // missing count the view shows null; a count of 12 shows 12.
            beanFinishedOrderNumCcEmptyText = "" + beanFinishedOrderNum;
            beanGetLordanorLevelCcEmptyText = "" + beanLordanorLevel;
            beanGetGuestNumberCcEmptyText = "" + beanGuestNumber;
            // The price line is the base_online_god string resource with the online count
            // appended; an online count of 3 appends 3 to that text.
            priceTextResourcesGetStringRIdBaseOnlineGodBeanOnlineLordanorNum = tvPrice.getResources().getString(R.string.base_online_god) + beanOnlineLordanorNum;
            // read bean.owner.VIP
            if (beanOwner != null) {
                beanIsVip = beanOwner.isVIP();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewExtensionsKt.setVisible(this.mainImage, beanIsVip);
            TextViewBindingAdapter.setText(this.mboundView3, beanGetTopic);
            TextViewBindingAdapter.setText(this.mboundView5, beanFinishedOrderNumCcEmptyText);
            TextViewBindingAdapter.setText(this.tvGuestCount, beanGetGuestNumberCcEmptyText);
            TextViewBindingAdapter.setText(this.tvLevel, beanGetLordanorLevelCcEmptyText);
            TextViewBindingAdapter.setText(this.tvName, beanGetName);
            TextViewBindingAdapter.setText(this.tvPrice, priceTextResourcesGetStringRIdBaseOnlineGodBeanOnlineLordanorNum);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of OR-ing them, so a pending 0x1 is dropped, but 0x2
            // still triggers the same full refresh through the 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setBean(LordanorRoomListBean.Live bean) {
        this.bean = bean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered for BR.bean on this binding; the views themselves change
        // only when the requested rebind executes.
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    public LordanorRoomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order of slots passed to the base constructor: 12 gLevel, 2 mainImage, 8 ivMain, 9
        // ivLordanorOnline, 11 levelView, 4 tvGuestCount, 7 tvLevel, 1 tvName, 6 tvPrice, 10
        // viewLevel. Slots 0, 3 and 5 stay in this class.
        super(bindingComponent, root, 0, (Group) bindings[12]
                , (AppCompatImageView) bindings[2]
                , (AppCompatImageView) bindings[8]
                , (AppCompatImageView) bindings[9]
                , (LordanorLevelView) bindings[11]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[6]
                , (View) bindings[10]);

        // Clears the binding tags from each expression-bound view now that mapBindings has used
        // them.
        this.mainImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView3 = (AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.tvGuestCount.setTag(null);
        this.tvLevel.setTag(null);
        this.tvName.setTag(null);
        this.tvPrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.bean == variableId) {
            // A variable that is not a LordanorRoomListBean.Live makes this cast throw
            // ClassCastException.
            setBean((LordanorRoomListBean.Live) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }
}
