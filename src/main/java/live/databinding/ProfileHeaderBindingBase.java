/*
 * Holds a profile header's two image views, two text views and a plain View as final public
 * fields. They are set once, after ViewDataBinding gets the component, root and local field count.
 */
package live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileHeaderBindingBase extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivMain;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivStatus;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvName;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvStatus;
    @NonNull
    public final android.view.View viewMask;

    /**
     * Parameter names differ from field names: avatarImage is stored as ivMain, closeImage as
     * ivStatus, titleText as tvName, subtitleText as tvStatus and the last view as viewMask.
     * Callers must pass the views in that order.
     */
    public ProfileHeaderBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView avatarImage
        , androidx.appcompat.widget.AppCompatImageView closeImage
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatTextView subtitleText
        , android.view.View v1
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMain = avatarImage;
        this.ivStatus = closeImage;
        this.tvName = titleText;
        this.tvStatus = subtitleText;
        this.viewMask = v1;
    }
}
