/*
 * Holds the list view and the empty-state text of one inflated layout as final fields. The
 * subclass constructor fills them once, and ViewDataBinding keeps the root and the rebind
 * machinery.
 */
package user.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout user_fragment_search_friend: one field a view with an id.
 */
public abstract class ContentEmptyBinding extends ViewDataBinding {
  public final androidx.recyclerview.widget.RecyclerView rvContent;
  public final android.widget.TextView tvEmpty;

  protected ContentEmptyBinding(Object bindingComponent, View root, int localFieldCount, androidx.recyclerview.widget.RecyclerView rvContent, android.widget.TextView tvEmpty) {
    super(bindingComponent, root, localFieldCount);
    this.rvContent = rvContent;
    this.tvEmpty = tvEmpty;
  }
}
