/*
 * Holds views for subclasses as public final fields: several icons, title, guest count, label and
 * nickname texts, and a LevelCardView. The constructor takes fifteen views in a fixed order and
 * stores eleven of them as fields, leaving the rest reachable only through the root.
 */
package live.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import me.zennerel.common.widget.LevelCardView;

public abstract class LiveCardBaseBinding extends ViewDataBinding
{

    // fields with ids;

    public final AppCompatImageView capacityIcon;
    public final AppCompatImageView freshIcon;
    public final ImageView liveCoverIcon;
    public final ImageView livePlugStateIcon;
    public final ImageView pkingIcon;
    public final ImageView redEnvelopeIcon;
    public final TextView broadcastDetailTitle;
    public final TextView guestNumber;
    public final TextView mainLabel;
    public final TextView nickName;
    public final LevelCardView voiceLevelCard;

    // constructor; the label layout, recommend reason and the two overlay views are not kept

    public LiveCardBaseBinding(Object bindingComponent
            , View root, int localFieldCount
            , AppCompatImageView capacityIcon
            , AppCompatImageView freshIcon
            , ImageView liveCoverIcon
            , ImageView livePlugStateIcon
            , ImageView pkingIcon
            , ImageView redEnvelopeIcon
            , LinearLayout labelLayout
            , TextView broadcastDetailTitle
            , TextView guestNumber
            , TextView mainLabel
            , TextView nickName
            , TextView recommendReason
            , LevelCardView voiceLevelCard
            , View liveCoverBorder
            , View liveMask
    )
    {
        // Parameter order matters: subclasses pass views positionally, and neighbours of the same
        // type, such as the four ImageViews, would be swapped silently by a misordered call.
        super(bindingComponent, root, localFieldCount);

        this.capacityIcon = capacityIcon;
        this.freshIcon = freshIcon;
        this.liveCoverIcon = liveCoverIcon;
        this.livePlugStateIcon = livePlugStateIcon;
        this.pkingIcon = pkingIcon;
        this.redEnvelopeIcon = redEnvelopeIcon;
        this.broadcastDetailTitle = broadcastDetailTitle;
        this.guestNumber = guestNumber;
        this.mainLabel = mainLabel;
        this.nickName = nickName;
        this.voiceLevelCard = voiceLevelCard;
    }
}
