/*
 * Holds the views of a tabbed screen as final fields that a subclass fills from the inflated
 * layout: a refresh layout, an included status binding, a tab bar, a title and a page pager.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.cache.binding.AbstractStatusBinding;

public abstract class MainTabsBindingBase extends ViewDataBinding {

    public final SwipeRefreshLayout srlMain;

    public final AbstractStatusBinding statusLayout;
    public final TabLayout tabLayout;
    public final TextView toolbarTitle;
    public final ViewPager2 vpMain;

    public MainTabsBindingBase(Object bindingComponent,
                               View root,
                               int _localFieldCount,
                               SwipeRefreshLayout srlMain,
                               AbstractStatusBinding statusLayout,
                               TabLayout tabLayout,
                               Toolbar toolbar,
                               TextView toolbarTitle,
                               ViewPager2 vpMain
    ) {
        super(bindingComponent, root, _localFieldCount);
        this.srlMain = srlMain;
        this.statusLayout = statusLayout;
        // Marking the status binding as contained links it to this binding, so its rebind requests
        // go through this parent instead of running on their own.
        setContainedBinding(this.statusLayout);
        this.tabLayout = tabLayout;
        this.toolbarTitle = toolbarTitle;
        this.vpMain = vpMain;
    }

}
