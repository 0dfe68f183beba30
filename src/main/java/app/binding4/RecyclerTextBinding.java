/*
 * Base binding that stores a RecyclerView and four TextViews as public fields;
 * AvatarFramesFragmentBinding fills it. Each view's field is fixed by argument position, not by
 * its id. Changing the order of arguments therefore changes which view a field refers to.
 */
package app.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerTextBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public final TextView titleText;

  public final TextView valueText;

  public final TextView countText;

  public final TextView emptyText;

  public RecyclerTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView titleText, TextView valueText, TextView countText,
      TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.valueText = valueText;
    this.countText = countText;
    this.emptyText = emptyText;
  }
}
