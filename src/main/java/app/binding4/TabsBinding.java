/*
 * Base binding that keeps an included toolbar binding, a TabLayout and a ViewPager. The toolbar is
 * registered with setContainedBinding in this constructor, so subclasses such as
 * ActivityMyBackpackBinding can use the toolbar field without registering it again.
 */
package app.binding4;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.callstate.binding.BaseToolbarLayoutBinding;

public abstract class TabsBinding extends ViewDataBinding {
  public final BaseToolbarLayoutBinding toolbar;

  public final TabLayout tabLayout;

  public final ViewPager viewPager;

  public TabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseToolbarLayoutBinding toolbar, TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    setContainedBinding(this.toolbar);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
