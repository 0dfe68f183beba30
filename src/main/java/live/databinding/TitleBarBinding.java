/*
 * Holds a title bar's close image, a frame container, and title and subtitle text views as public
 * final fields, all supplied by a subclass by position.
 */
package live.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBarBinding extends ViewDataBinding {
    /**
     * Parameter names differ from the fields: imageView1 becomes closeImage, frameLayout becomes
     * container, textView1 becomes titleText and textView2 becomes subtitleText.
     */
    public TitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView imageView1, FrameLayout frameLayout, AppCompatTextView textView1,
        AppCompatTextView textView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeImage = imageView1;
        this.container = frameLayout;
        this.titleText = textView1;
        this.subtitleText = textView2;
    }

    public final AppCompatImageView closeImage;

    public final FrameLayout container;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView titleText;
}
