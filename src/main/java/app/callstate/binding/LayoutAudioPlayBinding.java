/*
 * Gives direct field access to the eleven id-bearing views of the audio playback layout plus its
 * constraint-layout root, with no variables or binding expressions. mapBindings walks the inflated
 * tree into a twelve-slot array using the id table below, and the constructor casts each slot to
 * its field type. The constructor then clears the root's tag and registers the binding on the
 * root. Because nothing is bound, the dirty flag only records whether the scheduled rebind has run
 * yet.
 */
package app.callstate.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.core.R;

/**
 * Binding of layout_audio_play: its views with ids, slot 0 being the root.
 */
public class LayoutAudioPlayBinding extends ViewDataBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * An id-to-slot table: slots 1 to 11 follow the order of the puts, and the constructor's casts
     * must use the same indexes.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.g_audio_play_rec, 1);
        sViewsWithIds.put(R.id.group_discover, 2);
        sViewsWithIds.put(R.id.iv_audio_download, 3);
        sViewsWithIds.put(R.id.iv_audio_icon, 4);
        sViewsWithIds.put(R.id.iv_audio_play, 5);
        sViewsWithIds.put(R.id.iv_audio_play_oval, 6);
        sViewsWithIds.put(R.id.iv_discover_play, 7);
        sViewsWithIds.put(R.id.pb_discover_progress, 8);
        sViewsWithIds.put(R.id.tv_audio_duration, 9);
        sViewsWithIds.put(R.id.tv_discover_time, 10);
        sViewsWithIds.put(R.id.v_audio_play_bg, 11);
    }

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.view.View gAudioPlayRec;
    /**
     * A ConstraintLayout Group, so setting its visibility also sets the visibility of every view
     * it references.
     */
    public final androidx.constraintlayout.widget.Group groupDiscover;
    public final android.widget.ImageView ivAudioDownload;
    public final android.widget.ImageView ivAudioIcon;
    public final android.widget.ImageView ivAudioPlay;
    public final android.widget.ImageView ivAudioPlayOval;
    public final android.widget.ImageView ivDiscoverPlay;
    public final android.widget.ProgressBar pbDiscoverProgress;
    public final android.widget.TextView tvAudioDuration;
    public final android.widget.TextView tvDiscoverTime;
    public final android.widget.ImageView vAudioPlayBg;
    /**
     * Starts with all bits set, and the constructor's invalidateAll replaces this with 1; both
     * values count as pending.
     */
    public long mDirtyFlags = -1L;

    public LayoutAudioPlayBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root in slot 0 and the eleven ids in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    public LayoutAudioPlayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must agree with the view type declared at that id in the layout, or
        // construction fails with ClassCastException.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tag removes the layout tag that mapBindings read to recognise the root.
        this.rootLayout.setTag(null);
        this.gAudioPlayRec = (android.view.View) bindings[1];
        this.groupDiscover = (androidx.constraintlayout.widget.Group) bindings[2];
        this.ivAudioDownload = (android.widget.ImageView) bindings[3];
        this.ivAudioIcon = (android.widget.ImageView) bindings[4];
        this.ivAudioPlay = (android.widget.ImageView) bindings[5];
        this.ivAudioPlayOval = (android.widget.ImageView) bindings[6];
        this.ivDiscoverPlay = (android.widget.ImageView) bindings[7];
        this.pbDiscoverProgress = (android.widget.ProgressBar) bindings[8];
        this.tvAudioDuration = (android.widget.TextView) bindings[9];
        this.tvDiscoverTime = (android.widget.TextView) bindings[10];
        this.vAudioPlayBg = (android.widget.ImageView) bindings[11];
        // Stores this binding on the root view so DataBindingUtil.getBinding can return it later.
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind; until it runs, hasPendingBindings is true.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used because the layout has no variables that would need their own
            // bits.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Running the pending rebind just takes the flag from 1 to 0, after which
        // hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count passed to super is 0), so
        // nothing triggers a rebind.
        return false;
    }
}
