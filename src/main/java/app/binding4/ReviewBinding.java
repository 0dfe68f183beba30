/*
 * Abstract data-binding base for a scrollable layout with an included avatar binding, a view stub,
 * a recycler list and many text rows, exposing thirty-three of its views as public final fields.
 * Three Boolean variables are held in public fields and set through abstract setters that a
 * subclass implements. The constructor passes the binding component and root to ViewDataBinding,
 * copies the kept views into fields and registers the avatar include as a contained binding.
 */
package app.binding4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.zennerel.core.weight.AvatarView;

public abstract class ReviewBinding extends ViewDataBinding {

    /**
     * Setters take Boolean rather than boolean, so a caller may pass null; the fields below start
     * as null because Java defaults reference fields to null.
     */
    public abstract void setIsKeepReview(Boolean isKeepReview);

    public abstract void setIsReview(Boolean isReview);

    public abstract void setIsIntegrity(Boolean isIntegrity);

    public Boolean isReview;
    public Boolean isKeepReview;
    public Boolean isIntegrity;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout infoLayout;
    public final TextView titleText;
    public final FrameLayout startFrame;
    /**
     * Same FrameLayout class as the neighbouring fields, written with its full package name.
     */
    public final android.widget.FrameLayout middleFrame;
    public final FrameLayout endFrame;
    public final FrameLayout reviewFrame;
    /**
     * A binding object for the included avatar layout, not a view.
     */
    public final AvatarItemBinding avatarInclude;
    public final AvatarView avatarView;
    public final ImageView avatarImage;
    public final ImageView iconImage;
    public final LinearLayout infoBar;
    public final LinearLayout tagBar;
    public final LinearLayout statusBar;
    public final LinearLayout extraBar;
    public final NestedScrollView scrollContainer;
    public final RecyclerView recyclerView;

    /**
     * A proxy for the stub rather than the stubbed view, which may not be inflated yet; the
     * inflated view or binding is reached through the proxy.
     */
    public final androidx.databinding.ViewStubProxy guideLabelStub;
    public final TextView nameText;
    public final TextView levelText;
    public final TextView idText;
    public final TextView genderText;
    public final TextView ageText;
    public final TextView cityText;
    public final TextView signText;
    public final TextView tagText;
    public final TextView countText;
    public final TextView remarkText;
    public final FrameLayout badgeFrame;
    public final FrameLayout giftFrame;
    public final View dividerTop;
    public final View dividerMiddle;
    public final View dividerBottom;

    /**
     * Forty views arrive by position, and seven are dropped: bottomLayout, ivCloseReview,
     * ivReview, footerBar, headerText, footerText and the parameter named avatarImage.
     */
    public ReviewBinding(Object bindingComponent, View root
            , int localFieldCount
            , ConstraintLayout contentLayout
            , ConstraintLayout infoLayout
            , TextView titleText
            , ConstraintLayout bottomLayout
            , FrameLayout startFrame
            , FrameLayout middleFrame
            , FrameLayout endFrame
            , FrameLayout reviewFrame
            , ImageView ivCloseReview
            , ImageView ivReview
            , AvatarItemBinding avatarInclude
            , AvatarView avatarView
            , ImageView avatarImage1
            , ImageView avatarImage
            , ImageView iconImage
            , LinearLayout infoBar
            , LinearLayout tagBar
            , LinearLayout statusBar
            , LinearLayout extraBar
            , LinearLayout footerBar
            , NestedScrollView scrollContainer
            , RecyclerView recyclerView
            , androidx.databinding.ViewStubProxy guideLabelStub
            , TextView headerText
            , TextView nameText
            , TextView levelText
            , TextView idText
            , TextView genderText
            , TextView ageText
            , TextView cityText
            , TextView signText
            , TextView tagText
            , TextView countText
            , TextView remarkText
            , FrameLayout badgeFrame
            , TextView footerText
            , FrameLayout giftFrame
            , View dividerTop
            , View dividerMiddle
            , View dividerBottom
    ) {
        // localFieldCount is forwarded unchanged; ViewDataBinding uses it to size its table of
        // observed local fields.
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.startFrame = startFrame;
        this.middleFrame = middleFrame;
        this.endFrame = endFrame;
        this.reviewFrame = reviewFrame;
        this.avatarInclude = avatarInclude;
        // Registering the include here, inside the constructor, links it to this binding before
        // any subclass code can use either.
        setContainedBinding(this.avatarInclude);
        this.avatarView = avatarView;
        // The field gets avatarImage1; the parameter named avatarImage is discarded, and since
        // both are ImageViews a swapped argument would compile and bind the wrong view.
        this.avatarImage = avatarImage1;
        this.iconImage = iconImage;
        this.infoBar = infoBar;
        this.tagBar = tagBar;
        this.statusBar = statusBar;
        this.extraBar = extraBar;
        this.scrollContainer = scrollContainer;
        this.recyclerView = recyclerView;
        // The stub's proxy; unlike avatarInclude, it is not registered as a contained binding.
        this.guideLabelStub = guideLabelStub;
        this.nameText = nameText;
        this.levelText = levelText;
        this.idText = idText;
        this.genderText = genderText;
        this.ageText = ageText;
        this.cityText = cityText;
        this.signText = signText;
        this.tagText = tagText;
        this.countText = countText;
        this.remarkText = remarkText;
        this.badgeFrame = badgeFrame;
        this.giftFrame = giftFrame;
        this.dividerTop = dividerTop;
        this.dividerMiddle = dividerMiddle;
        this.dividerBottom = dividerBottom;
    }

}
