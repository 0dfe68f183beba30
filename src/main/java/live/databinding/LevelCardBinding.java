/*
 * Exposes the views of a card layout as public final fields: a root constraint layout, avatar,
 * badge and frame images, six numbered image views, four text views and two LevelCardView
 * instances. A subclass passes each view in through the constructor, which stores it once. Nothing
 * here binds data or tracks dirty state, so all updates to these views happen in the callers.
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

public abstract class LevelCardBinding extends ViewDataBinding {
    /**
     * Arguments are matched by position, and the order differs from the field order. vCard sits
     * between tvText1 and tvText2, vSecondCard comes last, and space1 comes right before tvText1,
     * so a caller must follow this list exactly.
     */
    public LevelCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout clRoot, AppCompatImageView ivAvatar, AppCompatImageView ivBadge, ImageView ivFrame,
        ImageView ivImage1, AppCompatImageView ivImage2, AppCompatImageView ivImage3, ImageView ivImage4, ImageView ivImage5, AppCompatImageView ivImage6, Space space1, TextView tvText1,
        LevelCardView vCard, TextView tvText2, TextView tvText3, TextView tvText4,
        LevelCardView vSecondCard) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoot = clRoot;
        this.ivAvatar = ivAvatar;
        this.ivBadge = ivBadge;
        this.ivFrame = ivFrame;
        this.ivImage1 = ivImage1;
        this.ivImage2 = ivImage2;
        this.ivImage3 = ivImage3;
        this.ivImage4 = ivImage4;
        this.ivImage5 = ivImage5;
        this.ivImage6 = ivImage6;
        this.tvText1 = tvText1;
        this.vCard = vCard;
        this.vSecondCard = vSecondCard;
        this.tvText2 = tvText2;
        this.tvText3 = tvText3;
        this.tvText4 = tvText4;
    }

    public final ConstraintLayout clRoot;

    public final AppCompatImageView ivAvatar;

    public final AppCompatImageView ivBadge;

    public final ImageView ivFrame;

    /**
     * The numbered image fields mix two types: 1, 4 and 5 are plain ImageView, while 2, 3 and 6
     * are AppCompatImageView. Any cast a subclass makes for these must follow each declared type.
     */
    public final ImageView ivImage1;

    public final AppCompatImageView ivImage2;

    public final AppCompatImageView ivImage3;

    public final ImageView ivImage4;

    public final ImageView ivImage5;

    public final AppCompatImageView ivImage6;

    public final TextView tvText1;

    /**
     * vCard and vSecondCard share one type, so swapping their two constructor arguments would
     * still compile and silently exchange the cards.
     */
    public final LevelCardView vCard;

    public final LevelCardView vSecondCard;

    public final TextView tvText2;

    public final TextView tvText3;

    public final TextView tvText4;

}
