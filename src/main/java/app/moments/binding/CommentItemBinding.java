/*
 * Binds the comment-row layout, which has no variables of its own, and forwards lifecycle,
 * invalidation and rebinding to the included user-identification layout. The one-argument
 * constructor walks the inflated tree with mapBindings into a 16-slot array, using sIncludes and
 * sViewsWithIds to place each view at a fixed index. The second constructor casts those slots to
 * the superclass fields. mDirtyFlags records pending work: invalidateAll marks it, and
 * executeBindings clears it and runs the included binding.
 */
package app.moments.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import me.zennerel.moments.R;

public class CommentItemBinding extends AbstractCommentItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Sixteen slots: index 0 is the root, 1 is the included layout, and 2 through 15 are the
        // views registered by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The included layout sits inside the root (index 0), and its binding lands in slot 1 of
        // the bindings array.
        sIncludes.setIncludes(
              0
            , new String[] {"layout_user_identification"}
            , new int[] {1}
            , new int[] {me.zennerel.core.R.layout.layout_user_identification});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_friend, 4);
        sViewsWithIds.put(R.id.fl_content, 5);
        sViewsWithIds.put(R.id.tv_comment_content, 6);
        sViewsWithIds.put(R.id.iv_audio, 7);
        sViewsWithIds.put(R.id.tv_time, 8);
        sViewsWithIds.put(R.id.tv_private, 9);
        sViewsWithIds.put(R.id.space, 10);
        sViewsWithIds.put(R.id.fl_moments_content, 11);
        sViewsWithIds.put(R.id.iv_emotion_photo, 12);
        sViewsWithIds.put(R.id.iv_emotion_audio, 13);
        sViewsWithIds.put(R.id.tv_emotion_content, 14);
        sViewsWithIds.put(R.id.unread_hint, 15);
        }

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Starts at -1 so every bit reads as dirty until invalidateAll, called at the end of the
     * constructor, sets the real value.
     */
    public long mDirtyFlags = -1L;

    public CommentItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    public CommentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count given to ViewDataBinding. Slot indices must match
        // sViewsWithIds; for example, bindings[2] is iv_avatar and bindings[15] is unread_hint.
        super(bindingComponent, root, 1
              , (android.widget.FrameLayout) bindings[5]
                , (android.widget.FrameLayout) bindings[11]
                , (app.callstate.binding.UserIdentificationBinding) bindings[1]
                , (android.widget.ImageView) bindings[7]
                , (me.zennerel.core.weight.AvatarView) bindings[2]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.Space) bindings[10]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[8]
                , (android.view.View) bindings[15]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings read from the root ConstraintLayout; setRootTag then
        // stores this binding on root so it can be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The local flags are checked under the lock first, then the included binding outside
            // it, so pending work in either one returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeUserIdentification.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2, the flag listed as null in the mapping below, meaning a full rebind. The
            // included binding is invalidated too, so both refresh on the next pass.
            mDirtyFlags = 2L;
        }
        includeUserIdentification.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding is given the same owner so anything it observes follows this row's
        // lifecycle.
        includeUserIdentification.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only the flags are cleared because this layout binds no views of its own.
            // executeBindingsOn then runs the included binding's pending work immediately.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.includeUserIdentification);
    }
    /* flag mapping
        flag 0 (0x1L): userIdentification
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected, so this always returns false.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change never asks for a rebind.
        return false;
    }
}
