/*
 * Creates the view binding for one comment row and copies a Comment's name, content, create time
 * and rating into its four text views. setItemData and setVariable store the comment, set a dirty
 * bit and request a rebind. executeBindings later takes the bits under the lock, clears them and,
 * when bit 0x1 or 0x2 was set, rewrites every text view. The avatar image view is only passed to
 * the superclass and is never written here.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.databinding.BR;
import androidx.databinding.DataBindingComponent;
import me.zennerel.model.data.lordanor.Comment;
import me.zennerel.lordanor.R;

/**
 * Binds one Comment to the lordanor comment row. Dirty bit 0x1 tracks itemData and bit 0x2 a full
 * rebind; either bit makes b() rewrite all four text views.
 */
public class LordanorCommentBinding2 extends LordanorCommentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Only the avatar is located by view id, into slot 5. Slots 0 to 4 come from the view tags
        // that the constructor clears below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_user_avatar, 5);
    }
    // views
    public final ConstraintLayout mboundView0;

    public LordanorCommentBinding2(DataBindingComponent bindingComponent, View root) {
        // 6 is the slot count: the root at 0, the four text views at 1 to 4 and the avatar at 5,
        // matching the casts in the second constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public LordanorCommentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed here is the number of observed local fields, which is why onFieldChange has
        // nothing to react to.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The tags are cleared once mapping is done, so later code that reads these views' tags
        // sees null.
        this.mboundView0.setTag(null);
        this.contentText.setTag(null);
        this.timeText.setTag(null);
        this.likeCountText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // This sets bit 0x2, so the first executeBindings fills all four views even before any
        // comment is set.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This is an assignment, not an OR, so a pending 0x1 bit is dropped. That is
                // harmless because 0x2 alone passes the 0x3 mask.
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
    public void setItemData(Comment ItemData) {
        // The field is stored before the bit is set, so the pass that this bit triggers reads this
        // comment.
        this.comment = ItemData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemData);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock. A setItemData that arrives mid-pass
            // sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field ItemData
        Comment ItemData = comment;
        String nameItemDataName = null;
        double ItemDataRating = 0.0;
        String ItemDataCreateTime = null;
        String evaluateTVAndroidTextResourcesGetStringRidLordanorScoreItemDataRating = null;
        String ItemDataContent = null;
        String evaluateTVAndroidTextResourcesGetStringRidLordanorScore = null;
        String evaluateTVAndroidTextResourcesGetStringRidLordanorScoreItemDataRatingLordanorGrade = null;
        long dirtyFlagsFieldItemDataMask0x3L = dirtyFlags & 0x3L;
        if (dirtyFlagsFieldItemDataMask0x3L != 0) {
            // With null ItemData the three texts become null and the rating stays 0.0. likeCountText
            // still shows both resource strings around "0.0".
            if (ItemData != null) {
                ItemDataRating = ItemData.getRating();
                ItemDataContent = ItemData.getContent();
                ItemDataCreateTime = ItemData.getCreateTime();
                nameItemDataName = ItemData.getName();
            }
            evaluateTVAndroidTextResourcesGetStringRidLordanorScore = likeCountText.getResources().getString(R.string.lordanor_score);
            // Example: rating 4.5 gives the score string, then "4.5", then the grade string. A
            // whole rating of 4 prints as "4.0", because the double is concatenated in its Java
            // string form.
            evaluateTVAndroidTextResourcesGetStringRidLordanorScoreItemDataRating = evaluateTVAndroidTextResourcesGetStringRidLordanorScore + ItemDataRating;
            evaluateTVAndroidTextResourcesGetStringRidLordanorScoreItemDataRatingLordanorGrade = evaluateTVAndroidTextResourcesGetStringRidLordanorScoreItemDataRating + likeCountText.getResources().getString(R.string.lordanor_grade);
        }
        if (dirtyFlagsFieldItemDataMask0x3L != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, ItemDataContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, ItemDataCreateTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeCountText, evaluateTVAndroidTextResourcesGetStringRidLordanorScoreItemDataRatingLordanorGrade);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameItemDataName);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData
        flag 1 (0x2L): full rebind
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other variable id is left alone and reported as not set by returning false.
        if (BR.itemData == variableId) {
            setItemData((Comment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
