/*
 * Holds typed references to a mate selection layout: the root, the cancel and mate icons, a list
 * and a vertical seek bar.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.view.VerticalSeekBar;

public abstract class MateSelectBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final AppCompatImageView cancelIcon;

  public final AppCompatImageView mateIcon;

  public final RecyclerView recyclerView;

  public final VerticalSeekBar seekBar;

  /**
   * Seven views are passed in, but viewLeft and viewRight are not stored, so only five become
   * fields.
   */
  public MateSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, AppCompatImageView cancelIcon, AppCompatImageView mateIcon,
      RecyclerView recyclerView, View viewLeft, View viewRight, VerticalSeekBar seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    // rootLayout is the layout root itself, so the subclass clears its tag through this field.
    this.rootLayout = rootLayout;
    this.cancelIcon = cancelIcon;
    this.mateIcon = mateIcon;
    this.recyclerView = recyclerView;
    this.seekBar = seekBar;
  }
}
