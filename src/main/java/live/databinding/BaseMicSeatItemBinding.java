/*
 * Abstract binding base for a mic seat item. It keeps the seat's root layout and its views as
 * public final fields: avatar and badge icons, two level card views and the invite and owner
 * texts. A subclass pulls each view out of its bindings array and passes it here in one fixed
 * order; after that the references never change.
 */
package live.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import me.zennerel.common.widget.LevelCardView;

public abstract class BaseMicSeatItemBinding extends ViewDataBinding {
    public final AppCompatImageView avatarIcon;
    public final AppCompatImageView capacityIcon;
    public final LevelCardView kryptonLevelView;
    public final LevelCardView voiceLevelView;
    public final ConstraintLayout rootLayout;
    public final TextView inviteText;
    public final AppCompatImageView freshIcon;
    public final TextView ownerText;
    public final ImageView cpLevelIcon;
    public final AppCompatImageView genderIcon;
    public final AppCompatImageView userTeamIcon;
    public final ImageView fameIcon;
    public final ImageView managerIcon;
    public final ImageView guardIcon;

    /**
     * Many neighbouring parameters share ImageView or AppCompatImageView types, and
     * kryptonLevelView and voiceLevelView are both LevelCardView. A subclass that swaps two of
     * them still compiles but binds the wrong view, so the order here must match the slots the
     * subclass reads.
     */
    public BaseMicSeatItemBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, AppCompatImageView avatarIcon, AppCompatImageView capacityIcon, ImageView cpLevelIcon, ImageView fameIcon, AppCompatImageView freshIcon, AppCompatImageView genderIcon, ImageView guardIcon, ImageView managerIcon, AppCompatImageView userTeamIcon, Space space, TextView inviteText, LevelCardView kryptonLevelView, TextView ownerText, LevelCardView voiceLevelView) {
        // Only the first three arguments reach ViewDataBinding; the view references are stored
        // below.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.avatarIcon = avatarIcon;
        this.capacityIcon = capacityIcon;
        this.cpLevelIcon = cpLevelIcon;
        this.fameIcon = fameIcon;
        this.freshIcon = freshIcon;
        this.genderIcon = genderIcon;
        this.guardIcon = guardIcon;
        this.managerIcon = managerIcon;
        this.userTeamIcon = userTeamIcon;
        this.inviteText = inviteText;
        this.kryptonLevelView = kryptonLevelView;
        this.ownerText = ownerText;
        this.voiceLevelView = voiceLevelView;
    }
}
