/*
 * Abstract holder for a team panel's views: a list, a switch and six text views, kept as public
 * final fields. A subclass such as TeamLinkerBinding finds them in the inflated layout and passes
 * them in constructor order. Because this class only stores them, the order of arguments alone
 * decides which view each field names.
 */
package live.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TeamBaseBinding extends ViewDataBinding {
    public final RecyclerView list;
    public final SwitchCompat teamSwitch;
    public final TextView nameText;
    public final TextView teamNumText;
    public final TextView switchText;
    public final TextView teamText;
    public final TextView freeJoinText;
    public final TextView applyJoinText;

    public TeamBaseBinding(Object bindingComponent, View root, int localFieldCount
            , RecyclerView list, SwitchCompat teamSwitch, TextView nameText
            , TextView teamNumText, TextView switchText, TextView teamText
            , TextView freeJoinText, TextView applyJoinText) {
        super(bindingComponent, root, localFieldCount);
        this.list = list;
        this.teamSwitch = teamSwitch;
        this.nameText = nameText;
        this.teamNumText = teamNumText;
        this.switchText = switchText;
        this.teamText = teamText;
        this.freeJoinText = freeJoinText;
        this.applyJoinText = applyJoinText;

    }


}
