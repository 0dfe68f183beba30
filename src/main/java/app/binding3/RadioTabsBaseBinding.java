/*
 * Stores four radio buttons, a recycler view and one text view in public final fields. The
 * constructor also receives a radio group and a second text view, headerView, but keeps neither;
 * only the parameter named titleView is assigned to the titleView field. Argument order matters,
 * since the button and text parameters share types and are told apart only by position.
 */
package app.binding3;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RadioTabsBaseBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final RadioButton radioButton4;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  public RadioTabsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3,
      RadioButton radioButton4, RadioGroup radioGroup, RecyclerView recyclerView,
      TextView headerView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }
}
