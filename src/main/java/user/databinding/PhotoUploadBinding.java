/*
 * Abstract base for a photo-upload tile binding: it holds the progress bar, the photo image and
 * three text views, plus four Boolean variables whose setters a subclass implements. The variable
 * fields start as null. Only the subclass setters store values into them and mark them for the
 * next rebind.
 */
package user.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PhotoUploadBinding extends ViewDataBinding
{

    public final ProgressBar progressBar;
    public final ImageView photoImage;
    public final TextView currentAvatarText;
    public final TextView currentCharmText;
    public final TextView photoNumText;
    /**
     * Null is a possible value for each of these, and the subclass passes it on unchanged to the
     * view helper.
     */
    public Boolean showCharm;
    public Boolean showSystemAvatar;
    public Boolean upload;
    public Boolean showAvatar;

    public PhotoUploadBinding(Object bindingComponent, View root, int localFieldCount, ProgressBar progressBar, ImageView photoImage, TextView currentAvatarText, TextView currentCharmText, TextView photoNumText, TextView photoNumText2)
    {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.photoImage = photoImage;
        this.currentAvatarText = currentAvatarText;
        this.currentCharmText = currentCharmText;
        this.photoNumText = photoNumText;
    }

    public abstract void setShowAvatar(Boolean showAvatar);

    public abstract void setShowCharm(Boolean showCharm);

    public abstract void setShowSystemAvatar(Boolean showSystemAvatar);

    public abstract void setUpload(Boolean upload);
}
