/*
 * Holds a search section's two result rows, their images and texts, a more link, an action text
 * and a divider as final public fields. Each field takes the constructor argument in the matching
 * position, so subclasses must map their views into this order.
 */
package user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of a relationship search section (layout user_item_search_relation): two result rows, the
 * "more" link, the section title and a divider. Every field is set once here.
 */
public abstract class UserInfoBaseBinding extends ViewDataBinding
{

    public final ConstraintLayout clSearchResult1;
    public final ConstraintLayout clSearchResult2;
    public final AppCompatImageView ivResult1Avatar;
    public final AppCompatImageView ivResult2Avatar;
    public final TextView tvResult1Id;
    public final TextView tvResult1Name;
    public final TextView tvResult2Id;
    public final TextView tvResult2Name;
    public final TextView tvSearchResultMore;
    public final TextView actionText;
    public final View vDivider;

    public UserInfoBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout clSearchResult1, ConstraintLayout clSearchResult2, AppCompatImageView ivFirstGoto, AppCompatImageView ivSecondGoto, TextView tvTitle, TextView tvValue, TextView tvSubtitle, TextView tvHint, TextView tvExtra, TextView tvAction, View vDivider)
    {
        super(bindingComponent, root, localFieldCount);
        this.clSearchResult1 = clSearchResult1;
        this.clSearchResult2 = clSearchResult2;
        // Parameters are matched by position, not by name: the two images go to the avatar fields,
        // and the next four TextViews become tvResult1Id, tvResult1Name, tvResult2Id and
        // tvResult2Name, in that order.
        this.ivResult1Avatar = ivFirstGoto;
        this.ivResult2Avatar = ivSecondGoto;
        this.tvResult1Id = tvTitle;
        this.tvResult1Name = tvValue;
        this.tvResult2Id = tvSubtitle;
        this.tvResult2Name = tvHint;
        this.tvSearchResultMore = tvExtra;
        this.actionText = tvAction;
        this.vDivider = vDivider;
    }
}
