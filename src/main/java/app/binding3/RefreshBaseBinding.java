/*
 * Holds five views of a refreshable list screen in public final fields: a ConstraintLayout, a
 * progress bar, a recycler view, a SwipeRefreshLayout and a text view. The constructor assigns
 * each argument to its field in turn; the field named rootLayout receives the cl_loading argument,
 * while the refresh layout is stored separately in refreshLayout.
 */
package app.binding3;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RefreshBaseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView titleView;

  public RefreshBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cl_loading, ProgressBar pb_loading, RecyclerView rv_main,
      SwipeRefreshLayout refreshLayout, AppCompatTextView tv_text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = cl_loading;
    this.progressBar = pb_loading;
    this.recyclerView = rv_main;
    this.refreshLayout = refreshLayout;
    this.titleView = tv_text;
  }
}
