/*
 * Holds a header layout's FrameLayout root, four image views, a LinearLayout and a title text as
 * final public fields, giving callers typed access without looking views up by id. The constructor
 * first hands the binding component, root and local field count to ViewDataBinding. It then
 * assigns each argument to the field of the same name. frameRoot and the four images are declared
 * after the constructor, which Java allows for final fields.
 */
package live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderImagesBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout linearContainer;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    public HeaderImagesBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout frameRoot
        , androidx.appcompat.widget.AppCompatImageView imageOne
        , androidx.appcompat.widget.AppCompatImageView imageTwo
        , androidx.appcompat.widget.AppCompatImageView imageThree
        , androidx.appcompat.widget.AppCompatImageView imageFour
        , android.widget.LinearLayout linearContainer
        , androidx.appcompat.widget.AppCompatTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
           this.frameRoot = frameRoot;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.linearContainer = linearContainer;
        this.titleText = titleText;
    }
    @NonNull
    public final android.widget.FrameLayout frameRoot;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageOne;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageTwo;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageThree;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageFour;
}
