/*
 * Abstract binding base for a vote panel with two constraint layouts, clFold and clUnfold. Each
 * has its own star icon, score view and time and title texts. The panel also holds close and vote
 * icons and per-option texts, fifteen text views in all. The constructor sets the twenty-five
 * public final fields once, and callers show or fill them directly. No state is shared beyond
 * these references.
 */
package live.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import me.zennerel.live.widget.LiveVoteScoreView;

public abstract class BaseLiveVoteBinding extends ViewDataBinding {
    public final AppCompatImageView ivClose;
    public final ConstraintLayout clFold;
    public final AppCompatImageView ivFoldStar;
    public final LiveVoteScoreView foldScoreView;
    public final AppCompatImageView ivMin;
    public final AppCompatImageView ivStar;
    public final ConstraintLayout clUnfold;
    public final AppCompatImageView ivVote1;
    public final AppCompatImageView ivVote2;
    public final LiveVoteScoreView scoreView;
    public final TextView tvFoldTime;
    public final TextView tvFoldTitle;
    public final TextView tvOption1;
    public final TextView tvOption2;
    public final TextView tvOptionTitle;
    public final TextView tvSurplusTime;
    public final TextView tvTie;
    public final TextView tvTime;
    public final TextView tvTitle;
    public final TextView tvVote1;
    public final TextView tvVote1P;
    public final TextView tvVote2;
    public final TextView tvVote2P;
    public final TextView tvWin1;
    public final TextView tvWin2;

    /**
     * Several parameter names differ from their fields (foldLayout becomes clFold, closeIcon
     * becomes ivClose, star becomes ivStar). Assignment is by position, so a subclass must follow
     * this parameter order, not the field order. Because fifteen consecutive parameters are
     * TextView, a wrong order compiles silently and binds the wrong text.
     */
    public BaseLiveVoteBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout foldLayout, ConstraintLayout unfoldLayout, AppCompatImageView closeIcon, AppCompatImageView foldStar, AppCompatImageView minIcon, AppCompatImageView star, AppCompatImageView vote1Icon, AppCompatImageView vote2Icon, LiveVoteScoreView foldScoreView, LiveVoteScoreView scoreView, TextView tvFoldTime, TextView tvFoldTitle, TextView tvOption1, TextView tvOption2, TextView tvOptionTitle, TextView tvSurplusTime, TextView tvTie, TextView tvTime, TextView tvTitle, TextView tvVote1, TextView tvVote1P, TextView tvVote2, TextView tvVote2P, TextView tvWin1, TextView tvWin2) {
        // ViewDataBinding receives only the component, root and field count; the views stay here.
        super(bindingComponent, root, localFieldCount);
        this.clFold = foldLayout;
        this.clUnfold = unfoldLayout;
        this.ivClose = closeIcon;
        this.ivFoldStar = foldStar;
        this.ivMin = minIcon;
        this.ivStar = star;
        this.ivVote1 = vote1Icon;
        this.ivVote2 = vote2Icon;
        this.foldScoreView = foldScoreView;
        this.scoreView = scoreView;
        this.tvFoldTime = tvFoldTime;
        this.tvFoldTitle = tvFoldTitle;
        this.tvOption1 = tvOption1;
        this.tvOption2 = tvOption2;
        this.tvOptionTitle = tvOptionTitle;
        this.tvSurplusTime = tvSurplusTime;
        this.tvTie = tvTie;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
        this.tvVote1 = tvVote1;
        this.tvVote1P = tvVote1P;
        this.tvVote2 = tvVote2;
        this.tvVote2P = tvVote2P;
        this.tvWin1 = tvWin1;
        this.tvWin2 = tvWin2;
    }
}
