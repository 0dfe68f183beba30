/*
 * Binds a greeting list item: avatar, gender, name, time, content, source, audio playback, voice
 * text, and like, diss and send-message frames. It has no variables and no observed fields.
 * mapBindings gathers the root and 18 id-mapped views into one array. The second constructor casts
 * each slot into BaseAudioPlayBinding's parameters and keeps the root LinearLayout itself. The
 * only state is the dirty flag: invalidateAll sets it and requests a rebind, executeBindings
 * clears it without updating any view, and hasPendingBindings reports whether it is non-zero.
 */
package app.im.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.common.widget.AudioPlayView;
import me.zennerel.im.R;

public class GreetingItemBinding extends BaseAudioPlayBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set (-1), so the binding counts as pending from creation. After that
     * only 0 and 1 are written.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;

    // View id -> index in the bindings array
    static {
        viewsWithIds.put(R.id.ll_greeting, 1);
        viewsWithIds.put(R.id.space, 2);
        viewsWithIds.put(R.id.v_new, 3);
        viewsWithIds.put(R.id.iv_greeting_avatar, 4);
        viewsWithIds.put(R.id.iv_gender, 5);
        viewsWithIds.put(R.id.tv_time, 6);
        viewsWithIds.put(R.id.tv_nick_name, 7);
        viewsWithIds.put(R.id.iv_capacity, 8);
        viewsWithIds.put(R.id.iv_fresh, 9);
        viewsWithIds.put(R.id.tv_greeting_content, 10);
        viewsWithIds.put(R.id.tv_greeting_source, 11);
        viewsWithIds.put(R.id.apv_greeting, 12);
        viewsWithIds.put(R.id.tv_greeting_voice_text, 13);
        viewsWithIds.put(R.id.ll_greeting_like_or_diss, 14);
        viewsWithIds.put(R.id.fl_greeting_diss, 15);
        viewsWithIds.put(R.id.fl_greeting_like, 16);
        viewsWithIds.put(R.id.fl_greeting_send_msg, 17);
        viewsWithIds.put(R.id.view_line, 18);
    }

    public GreetingItemBinding(DataBindingComponent bindingComponent, View root) {
        // 19 is the root at index 0 plus the 18 ids registered above. Adding an id to the table
        // means raising this count to match, or mapBindings has no slot for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
    }

    public GreetingItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not the id order. The audio play view
        // from slot 12 comes first, and the view_line entry from slot 18 comes last, passed as a
        // Space. The new-marker at slot 3 is passed as a plain View.
        super(bindingComponent, root, 0, (AudioPlayView)bindings[12], (FrameLayout)bindings[15], (FrameLayout)bindings[16], (FrameLayout)bindings[17], (AppCompatImageView)bindings[8], (AppCompatImageView)bindings[9], (AppCompatImageView)bindings[5], (AppCompatImageView)bindings[4], (RelativeLayout)bindings[1], (LinearLayout)bindings[14], (Space)bindings[2], (TextView)bindings[10], (TextView)bindings[11], (TextView)bindings[13], (TextView)bindings[7], (TextView)bindings[6], (View)bindings[3], (Space)bindings[18]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Marks the binding dirty and schedules a rebind so the first pass runs.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always returns false, so any variable id is rejected.
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered (localFieldCount is 0).
        return false;
    }
}
