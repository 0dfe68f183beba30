/*
 * Holds the views of a screen with a refreshable tab layout and pager, plus three included
 * sub-bindings for status, reconnect and empty-tips content. Each included binding is registered
 * as contained, so it works as part of this parent rather than on its own.
 */
package live.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.cache.binding.AbstractReconnectBinding;
import app.cache.binding.AbstractStatusBinding;

import com.google.android.material.tabs.TabLayout;

public abstract class MainBinding extends ViewDataBinding {
    /**
     * Arguments are matched by position: the three included bindings come first, followed by the
     * plain views.
     */
    public MainBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AbstractStatusBinding abstractStatusBinding, AbstractReconnectBinding abstractReconnectBinding,
        EmptyTipsBindingBase emptyTipsBindingBase, SwipeRefreshLayout swipeRefreshLayout, TabLayout tabLayout,
        View view2, ViewPager2 viewPager2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusLayout = abstractStatusBinding;
        // Each include is registered right after assignment, so a later rebind request from that
        // child is forwarded to this binding instead of scheduling its own pass.
        setContainedBinding(this.statusLayout);
        this.reconnectLayout = abstractReconnectBinding;
        setContainedBinding(this.reconnectLayout);
        this.emptyTips = emptyTipsBindingBase;
        setContainedBinding(this.emptyTips);
        this.refreshLayout = swipeRefreshLayout;
        this.tabLayout = tabLayout;
        this.viewPager2 = viewPager2;
    }

    public final EmptyTipsBindingBase emptyTips;

    public final SwipeRefreshLayout refreshLayout;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager2;

    public final AbstractReconnectBinding reconnectLayout;

    public final AbstractStatusBinding statusLayout;
}
