/*
 * Binds one moment row from a Moment item. setItem stores the item and marks it dirty;
 * executeBindings then reads the moment and its user to set the VIP, fresh and gender icons and
 * the location and name text through shared binding adapters. The constructor maps the inflated
 * tree into 24 slots and hands them to the superclass in its parameter order. Slots 1 to 5 are
 * absent from sViewsWithIds, so mapBindings finds those views by their binding tags. Flags 0x1
 * (moment) and 0x2 (full rebind) are set under the lock and consumed by executeBindings, which
 * clears them before reading.
 */
package app.moments.binding;

import app.databinding.BR;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callstate.adapter.CommonViewBindings;
import app.common.binding.ViewFlagBindings;
import app.moments.BindingIds;
import me.zennerel.model.data.moments.Moment;
import me.zennerel.model.data.moments.MomentsUser;
import me.zennerel.model.data.user.UserGender;
import me.zennerel.moments.R;

public class MomentItemBinding2 extends MomentItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids map to slots 6 through 23. Slot 0 is the root, and slots 1 to 5 are tagged views not
        // listed in this table.
        sViewsWithIds.put(R.id.iv_avatar, 6);
        sViewsWithIds.put(R.id.tv_create_time, 7);
        sViewsWithIds.put(R.id.space, 8);
        sViewsWithIds.put(R.id.barrier, 9);
        sViewsWithIds.put(R.id.tv_relationship, 10);
        sViewsWithIds.put(R.id.iv_item_permission, 11);
        sViewsWithIds.put(R.id.iv_more, 12);
        sViewsWithIds.put(R.id.tv_moment_topic, 13);
        sViewsWithIds.put(R.id.giv_moment_images, 14);
        sViewsWithIds.put(R.id.v_expandable_content, 15);
        sViewsWithIds.put(R.id.apv_moment, 16);
        sViewsWithIds.put(R.id.tv_moment_audio_text, 17);
        sViewsWithIds.put(R.id.rv_tag, 18);
        sViewsWithIds.put(R.id.iv_location_guide, 19);
        sViewsWithIds.put(R.id.rl_likers_container, 20);
        sViewsWithIds.put(R.id.iv_like, 21);
        sViewsWithIds.put(R.id.tv_like_num, 22);
        sViewsWithIds.put(R.id.tv_comment, 23);
    }

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Bit 0x1 marks the moment as changed and 0x2 requests a full rebind; the initial -1 keeps
     * everything dirty until the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public MomentItemBinding2(DataBindingComponent bindingComponent, View root) {
        // 24 is the slot count, one past the highest index, 23 (tv_comment).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    public MomentItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (me.zennerel.common.widget.AudioPlayView) bindings[16]
                , (androidx.constraintlayout.widget.Barrier) bindings[9]
                , (me.zennerel.core.weight.MomentsGridImageView) bindings[14]
                , (me.zennerel.core.weight.AvatarView) bindings[6]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
                , (android.widget.FrameLayout) bindings[20]
                , (androidx.recyclerview.widget.RecyclerView) bindings[18]
                , (android.widget.Space) bindings[8]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[10]
                , (me.zennerel.common.widget.ExpandableTextView) bindings[15]
        );
        // Clears the binding tags that mapBindings used to locate these views; setRootTag then
        // stores this binding on the root.
        this.ivVip.setTag(null);
        this.ivFresh.setTag(null);
        this.ivGender.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLocation.setTag(null);
        this.tvCreateTime.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending 0x1 is dropped. 0x2 alone still rebinds
            // everything because executeBindings tests the mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setItem(Moment item) {
        // The item is stored before the flag is set, so executeBindings, which reads mMoment only
        // after copying the flags, picks it up. Example: after construction the flags are 0x2, and
        // setItem makes them 0x3.
        this.mMoment = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property listeners are told about the change; requestRebind then schedules
        // executeBindings for a later pass instead of running it now.
        notifyPropertyChanged(BindingIds.FIRST_BINDING_ID);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setItem that arrives during binding sets
            // a new flag and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Moment moment = this.mMoment;

        // These defaults apply when the moment or its user is null: no VIP or fresh icon, null
        // texts and user id 0.
        boolean isVip = false;
        String location = null;
        String userName = null;
        boolean isFresh = false;
        int userId = 0;
        boolean isMale = false;

        // The mask 0x3 covers both the moment flag and the full-rebind flag, so either one
        // recomputes every value.
        if ((dirtyFlags & 0x3L) != 0) {
            int maleValue = UserGender.MALE.getValue();
            MomentsUser user = null;
            int gender = 0;

            // A null moment leaves user null as well, so every value keeps its default.
            if (moment != null) {
                user = moment.getUser();
                location = moment.getLocation();
            }
            if (user != null) {
                userName = user.getName();
                isFresh = user.isFresh();
                isVip = user.isVIP();
                gender = user.getGender();
                userId = user.getUserId();
            }
            // With no user, gender stays 0, so isMale is true only if UserGender.MALE's value is
            // 0.
            isMale = gender == maleValue;
        }
        // Same mask as above. All five views are written together because each depends only on the
        // moment.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewFlagBindings.setFlag(this.ivVip, Boolean.valueOf(isVip));
            ViewFlagBindings.setFlag(this.ivFresh, Boolean.valueOf(isFresh));
            CommonViewBindings.setIsMaleVisibility(this.ivGender, Boolean.valueOf(isMale));
            // tvLocation receives the location with a null flag. tvName receives the user id and
            // name.
            CommonViewBindings.setAge(this.tvLocation, (Boolean) null, location);
            CommonViewBindings.setDistance(this.tvName, Integer.valueOf(userId), userName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): moment
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.item is accepted, and passing a non-Moment for it fails the cast with
        // ClassCastException. Any other id returns false.
        if (BR.item == variableId) {
            setItem((Moment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and nothing ever reports a
        // change here.
        return false;
    }
}
