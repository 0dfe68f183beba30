/*
 * Holds the views of a list screen with a permission banner, along with included bindings for an
 * empty state and a network error state. Both included bindings are registered as contained, so
 * their rebind requests are forwarded to this parent.
 */
package live.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class NearbyBinding extends ViewDataBinding {
    /**
     * Arguments are matched by position, not by name: imageView2 is stored as ivBannerClose.
     */
    public NearbyBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EmptyCommonBindingBase emptyCommon, NetworkErrorBinding networkError,
        ImageView imageView2, FrameLayout llPermissionBanner, RecyclerView rvNearby,
        TextView tvPermissionBanner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyCommon = emptyCommon;
        setContainedBinding(this.emptyCommon);
        this.networkError = networkError;
        setContainedBinding(this.networkError);
        this.ivBannerClose = imageView2;
        this.llPermissionBanner = llPermissionBanner;
        this.rvNearby = rvNearby;
        this.tvPermissionBanner = tvPermissionBanner;
    }

    public final EmptyCommonBindingBase emptyCommon;

    public final ImageView ivBannerClose;

    public final FrameLayout llPermissionBanner;

    public final NetworkErrorBinding networkError;

    public final RecyclerView rvNearby;

    public final TextView tvPermissionBanner;
}
