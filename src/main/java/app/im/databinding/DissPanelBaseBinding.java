/*
 * Abstract binding for a panel layout that holds final references to a confirm button, a
 * constraint Group, a swipe-refresh table view and three text views. A concrete subclass looks
 * these up and passes them in, and each field is assigned once, after ViewDataBinding is
 * initialised.
 */
package app.im.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import me.zennerel.common.widget.SwipeRefreshTableView;

public abstract class DissPanelBaseBinding extends ViewDataBinding {

    public final AppCompatButton confirmButton;

    /**
     * A ConstraintLayout Group, so changing its visibility changes all the views it references
     * together.
     */
    public final Group newGroup;

    public final SwipeRefreshTableView tableView;

    public final AppCompatTextView checkText;

    public final AppCompatTextView emptyHintText;

    public final AppCompatTextView newText;

    public DissPanelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   AppCompatButton confirmButton, Group newGroup, SwipeRefreshTableView tableView,
                                   AppCompatTextView checkText, AppCompatTextView emptyHintText, AppCompatTextView newText,
                                   View viewTop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.newGroup = newGroup;
        this.tableView = tableView;
        this.checkText = checkText;
        this.emptyHintText = emptyHintText;
        this.newText = newText;
    }
}
