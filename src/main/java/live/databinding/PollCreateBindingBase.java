/*
 * Exposes the poll form's views as final public fields. They are assigned once, after
 * ViewDataBinding receives the binding component, root and local field count, and three of them
 * are declared after the constructor.
 */
package live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PollCreateBindingBase extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText etOption1;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText etOption2;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText etTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivClose;
    @NonNull
    public final android.widget.TextView tvStart;

    /**
     * Parameters are alphabetical by field name, and PollCreateBinding supplies them from slots 3,
     * 4, 2, 1, 9, 5, 6, 7 and 8 in that order. Reordering them means reordering those casts.
     */
    public PollCreateBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatEditText etOption1
        , androidx.appcompat.widget.AppCompatEditText etOption2
        , androidx.appcompat.widget.AppCompatEditText etTitle
        , androidx.appcompat.widget.AppCompatImageView ivClose
        , android.widget.TextView tvStart
        , android.widget.TextView tvTime
        , android.widget.TextView tvTime1
        , android.widget.TextView tvTime2
        , android.widget.TextView tvTime3
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etOption1 = etOption1;
        this.etOption2 = etOption2;
        this.etTitle = etTitle;
        this.ivClose = ivClose;
        this.tvStart = tvStart;
        this.tvTime1 = tvTime1;
        this.tvTime2 = tvTime2;
        this.tvTime3 = tvTime3;
    }
    @NonNull
    public final android.widget.TextView tvTime1;
    @NonNull
    public final android.widget.TextView tvTime2;
    @NonNull
    public final android.widget.TextView tvTime3;
}
