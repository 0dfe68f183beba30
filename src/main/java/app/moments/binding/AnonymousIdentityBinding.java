/*
 * Abstract view binding that keeps typed references to two image views of an inflated layout, so
 * callers reach them without looking them up by id.
 */
package app.moments.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class AnonymousIdentityBinding extends ViewDataBinding {

    public final AppCompatImageView ivAnonymous;
    public final AppCompatImageView ivRealAvatar;

    /**
     * Views arrive by position. A subclass must pass the two images first, then the two hints and
     * the title.
     */
    public AnonymousIdentityBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    AppCompatImageView ivAnonymous, AppCompatImageView ivRealAvatar,
                                    AppCompatTextView anonymousHint, AppCompatTextView realHint, AppCompatTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAnonymous = ivAnonymous;
        this.ivRealAvatar = ivRealAvatar;
    }
}
