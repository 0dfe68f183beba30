/*
 * Holds the views of a recommendation panel: a like area with its text, avatar, background and
 * close images, a title, a recommendation text and a list. A subclass supplies every view by
 * position.
 */
package live.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecommendBinding extends ViewDataBinding {
    /**
     * imageView2 is stored as ivBackground and imageView3 as ivClose, so argument position, not
     * parameter name, decides each field.
     */
    public RecommendBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout flLike, AppCompatImageView ivAvatar, ImageView imageView2, AppCompatImageView imageView3,
        RecyclerView rvRecommend, TextView tvLike, TextView tvRecommend, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flLike = flLike;
        this.ivAvatar = ivAvatar;
        this.ivBackground = imageView2;
        this.ivClose = imageView3;
        this.rvRecommend = rvRecommend;
        this.tvLike = tvLike;
        this.tvRecommend = tvRecommend;
        this.tvTitle = tvTitle;
    }

    public final FrameLayout flLike;

    public final AppCompatImageView ivAvatar;

    public final ImageView ivBackground;

    public final AppCompatImageView ivClose;

    public final RecyclerView rvRecommend;

    public final TextView tvLike;

    public final TextView tvRecommend;

    public final TextView tvTitle;
}
