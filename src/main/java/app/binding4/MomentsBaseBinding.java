/*
 * Abstract data-binding base for the moments page. It keeps a tab layout, a pager and three header
 * views as public fields, and forwards the binding bookkeeping to ViewDataBinding.
 */
package app.binding4;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import me.zennerel.common.widget.SafeViewPager;
import me.zennerel.common.widget.SlidingScaleTabLayout;

public abstract class MomentsBaseBinding
  extends ViewDataBinding
{
  public final AppCompatImageView mImageView;
  /**
   * Filled from the constructor's titleText parameter, which MomentsBinding fills from the
   * iv_publish_moments slot as an AppCompatTextView.
   */
  public final AppCompatTextView ivPublishMoments;
  public final RelativeLayout rlDiscover;
  public final SlidingScaleTabLayout mTabLayout;
  public final SafeViewPager vpMoments;
  
  public MomentsBaseBinding(Object bindingComponent, View view, int localFieldCount, AppCompatImageView imageView, AppCompatTextView titleText, RelativeLayout discoverLayout, SlidingScaleTabLayout tabLayout, SafeViewPager viewPager)
  {
    super(bindingComponent, view, localFieldCount);
    this.mImageView = imageView;
    this.ivPublishMoments = titleText;
    this.rlDiscover = discoverLayout;
    this.mTabLayout = tabLayout;
    this.vpMoments = viewPager;
  }
}
