package app.databinding.layout;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.cache.binding.AbstractStatusBinding;

/**
 * Base for the tabbed room screen. Holds its refresh layout, included status binding, tabs, title
 * and pager.
 */
public abstract class MainTabsBindingBase extends ViewDataBinding {

    public final SwipeRefreshLayout refreshLayout;

    public final AbstractStatusBinding toolbarBinding;
    public final TabLayout tabLayout;
    public final TextView toolbarTitle;
    public final ViewPager2 viewPager;

    public MainTabsBindingBase(Object bindingComponent,
                               View root,
                               int _localFieldCount,
                               SwipeRefreshLayout refreshLayout,
                               AbstractStatusBinding toolbarBinding,
                               TabLayout tabLayout,
                               Toolbar toolbar,
                               TextView toolbarTitle,
                               ViewPager2 viewPager
    ) {
        super(bindingComponent, root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.toolbarBinding = toolbarBinding;
        // Registers the included status binding as a child. It reads the field, so it must follow
        // the assignment above.
        setContainedBinding(this.toolbarBinding);
        this.tabLayout = tabLayout;
        this.toolbarTitle = toolbarTitle;
        this.viewPager = viewPager;
    }

}
