/*
 * Abstract view binding that keeps an empty-hint text view and a RecyclerView from an inflated
 * layout as fields.
 */
package app.moments.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolbarListBinding extends ViewDataBinding {

    public final AppCompatTextView emptyHint;
    public final RecyclerView likeList;

    /**
     * Five views arrive by position, and only the first and third are stored. A subclass must
     * follow this order, or the casts it performs will not match.
     */
    public ToolbarListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              AppCompatTextView emptyHint, View line, RecyclerView likeList, Toolbar toolbar,
                              TextView toolbarTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyHint = emptyHint;
        this.likeList = likeList;
    }
}
