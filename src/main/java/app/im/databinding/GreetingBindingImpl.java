/*
 * Builds the greeting binding from an inflated view tree. mapBindings fills a 19-slot array from
 * the id table, and the second constructor casts each of the 18 id slots and passes it up. It then
 * stores the LinearLayout root, tags it and requests a first bind. The dirty flag is the only
 * state, set by invalidateAll and cleared by executeBindings.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.im.R;

public class GreetingBindingImpl extends GreetingBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes;
    /**
     * Id-to-slot table for mapBindings; the root takes slot 0 and the 18 ids take slots 1 to 18.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // view ids and their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_greeting, 1);
        sViewsWithIds.put(R.id.space, 2);
        sViewsWithIds.put(R.id.v_new, 3);
        sViewsWithIds.put(R.id.iv_greeting_avatar, 4);
        sViewsWithIds.put(R.id.iv_gender, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
        sViewsWithIds.put(R.id.tv_nick_name, 7);
        sViewsWithIds.put(R.id.iv_capacity, 8);
        sViewsWithIds.put(R.id.iv_fresh, 9);
        sViewsWithIds.put(R.id.tv_greeting_content, 10);
        sViewsWithIds.put(R.id.tv_greeting_source, 11);
        sViewsWithIds.put(R.id.apv_greeting, 12);
        sViewsWithIds.put(R.id.tv_greeting_voice_text, 13);
        sViewsWithIds.put(R.id.ll_greeting_like_or_diss, 14);
        sViewsWithIds.put(R.id.fl_greeting_diss, 15);
        sViewsWithIds.put(R.id.fl_greeting_like, 16);
        sViewsWithIds.put(R.id.fl_greeting_send_msg, 17);
        sViewsWithIds.put(R.id.view_line, 18);
    }
    /**
     * Every bit is set at first, so the binding is pending until the constructor's invalidateAll
     * sets the single bit.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public GreetingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root plus 18 ids, so any id added above needs this count raised.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public GreetingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: apv_greeting is at index 12, so bindings[12] is the first argument and becomes
        // audioPlayView; view_line at index 18 is passed last.
        super(bindingComponent, root, 0
            , (me.zennerel.common.widget.AudioPlayView) bindings[12]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.Space) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[3]
            , (android.widget.Space) bindings[18]
            );
        // The root is cast to LinearLayout, so this cast fails if the layout's root changes type.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag that was used to find the root during mapping.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // The flag is changed under this object's lock, shared with hasPendingBindings and
        // executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No expressions are bound, so a pass only clears the flag, after which hasPendingBindings
     * returns false.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Accepts no variable id, so every call returns false.
     */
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
