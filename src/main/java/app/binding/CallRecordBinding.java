/*
 * Exposes the call record screen's views and its two included layout bindings, toolbar and empty
 * state, as final fields assigned once in the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callstate.binding.BaseLayoutEmptyBinding;
import app.callstate.binding.BaseToolbarLayoutBinding;

public abstract class CallRecordBinding extends ViewDataBinding {
  public final BaseLayoutEmptyBinding emptyLayout;

  public final BaseToolbarLayoutBinding toolbar;

  public final RecyclerView rvContent;

  public final SwipeRefreshLayout srlContent;

  public final TextView tvNewCallRecordTip;

  public CallRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseLayoutEmptyBinding emptyLayout, BaseToolbarLayoutBinding toolbar, RecyclerView rvContent,
      SwipeRefreshLayout srlContent, TextView tvNewCallRecordTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    // Registering each included binding as contained makes this binding its parent, so its rebind
    // requests go through this binding and the parent's executeBindings drives it.
    setContainedBinding(this.emptyLayout);
    this.toolbar = toolbar;
    setContainedBinding(this.toolbar);
    this.rvContent = rvContent;
    this.srlContent = srlContent;
    this.tvNewCallRecordTip = tvNewCallRecordTip;
  }
}
