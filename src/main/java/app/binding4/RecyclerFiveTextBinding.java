/*
 * Base binding that stores a RecyclerView and five TextViews from a subclass as public final
 * fields. The field a view lands in depends only on its argument position, so a subclass must pass
 * the views in constructor order. The first three arguments go unchanged to ViewDataBinding.
 */
package app.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerFiveTextBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  public final TextView fifthText;

  public RecyclerFiveTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView firstText, TextView secondText, TextView thirdText,
      TextView fourthText, TextView fifthText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
  }
}
