/*
 * Binds one photo tile in which each of four Boolean variables sets the visibility of one view.
 * Each setter stores its value, ORs its own bit into mDirtyFlags under the lock, notifies property
 * listeners and requests a rebind. executeBindings later takes and clears the flags under the same
 * lock. It then updates only the views whose bit, or the full-rebind bit 16, is set. There is no
 * included layout, so sIncludes stays null.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.album.ui.ViewExtensionsKt;
import app.databinding.BR;
import me.zennerel.common.widget.SquareFrameLayout;
import me.zennerel.user.R;

public class PhotoUploadItemBinding extends PhotoUploadBinding
{

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final SquareFrameLayout photoLayout;
    public final LinearLayout charmLayout;
    public final LinearLayout avatarLayout;
    public long mDirtyFlags;

    public PhotoUploadItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
    {
        // There are 9 slots: 0 is the root, 1 to 4 are the views driven by variables, and 5 to 8
        // are the id views in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags;
        Boolean showCharmValue;
        Boolean showSystemAvatarValue;
        Boolean uploadValue;
        Boolean showAvatarValue;
        synchronized (this)
        {
            // Because the flags are copied and cleared under the lock, a setter that runs during
            // this method sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The fields are read after the lock is released, so a setter running at the same time may
        // show its new value here and again on the next pass.
        showCharmValue = showCharm;
        showSystemAvatarValue = showSystemAvatar;
        uploadValue = upload;
        showAvatarValue = showAvatar;
        // Bits 1, 2, 4 and 8 mark the changed variables; bit 16 marks a full rebind.
        boolean showCharmChanged = (dirtyFlags & 17L) != 0L;
        boolean showSystemAvatarChanged = (dirtyFlags & 18L) != 0L;
        boolean showAvatarChanged = (dirtyFlags & 24L) != 0L;
        // Example: after only setUpload, dirtyFlags is 4, so 4 & 20 is nonzero and the progress
        // bar is updated, while 4 & 17, 4 & 18 and 4 & 24 are zero and the other three views are
        // left alone.
        if ((dirtyFlags & 20L) != 0L)
        {
            ViewExtensionsKt.setVisible(progressBar, uploadValue);
        }

        if (showCharmChanged)
        {
            ViewExtensionsKt.setVisible(charmLayout, showCharmValue);
        }

        if (showSystemAvatarChanged)
        {
            ViewExtensionsKt.setVisible(avatarLayout, showSystemAvatarValue);
        }

        if (showAvatarChanged)
        {
            ViewExtensionsKt.setVisible(photoNumText, showAvatarValue);
        }
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0L)
            {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // 16 matches every mask in executeBindings (17, 18, 20 and 24), so the next pass
            // applies all four variables, including any that are still null.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public void setShowCharm(Boolean showCharm)
    {
        this.showCharm = showCharm;
        synchronized (this)
        {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.showCharm);
        // requestRebind schedules executeBindings for later rather than running it now, so several
        // setters called in a row are combined into one pass.
        super.requestRebind();
    }

    @Override
    public void setShowSystemAvatar(Boolean showSystemAvatar)
    {
        this.showSystemAvatar = showSystemAvatar;
        synchronized (this)
        {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.showSystemAvatar);
        super.requestRebind();
    }

    @Override
    public void setUpload(Boolean upload)
    {
        this.upload = upload;
        synchronized (this)
        {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.upload);
        super.requestRebind();
    }

    @Override
    public void setShowAvatar(Boolean showAvatar)
    {
        this.showAvatar = showAvatar;
        synchronized (this)
        {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.showAvatar);
        super.requestRebind();
    }

    static
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_photo_item, 5);
        sViewsWithIds.put(R.id.tv_photo_num, 6);
        sViewsWithIds.put(R.id.tv_current_charm, 7);
        sViewsWithIds.put(R.id.tv_current_avatar, 8);
    }

    public PhotoUploadItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object views[])
    {
        // Arguments follow PhotoUploadBinding's parameter order: slot 1 is the progress bar, 5 the
        // image, 8 and 7 the current-avatar and current-charm texts, 2 photoNumText, and 6 the
        // last argument.
        super(bindingComponent, root, 0, (ProgressBar)views[1], (ImageView)views[5], (TextView)views[8], (TextView)views[7], (TextView)views[2], (TextView)views[6]);
        mDirtyFlags = -1L;
        // Slots 0 to 4 have no ids and are found through binding tags, which are cleared once the
        // views are mapped.
        progressBar.setTag(null);
        photoLayout = (SquareFrameLayout)views[0];
        photoLayout.setTag(null);
        charmLayout = (LinearLayout)views[3];
        charmLayout.setTag(null);
        avatarLayout = (LinearLayout)views[4];
        avatarLayout.setTag(null);
        photoNumText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // An unknown id returns false, and a non-Boolean value for a known id fails in the cast
        // with ClassCastException.
        if (BR.showCharm == variableId) {
            setShowCharm((Boolean) variable);
        } else if (BR.showSystemAvatar == variableId) {
            setShowSystemAvatar((Boolean) variable);
        } else if (BR.upload == variableId) {
            setUpload((Boolean) variable);
        } else if (BR.showAvatar == variableId) {
            setShowAvatar((Boolean) variable);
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
