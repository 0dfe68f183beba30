/*
 * Abstract binding holding final references to a list and a cancel text view of a tips layout. A
 * concrete subclass supplies them once ViewDataBinding is initialised.
 */
package app.im.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DissTipsBaseBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    public final TextView cancelDissText;

    public DissTipsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  RecyclerView recyclerView, TextView cancelDissText, TextView tipsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.cancelDissText = cancelDissText;
    }
}
