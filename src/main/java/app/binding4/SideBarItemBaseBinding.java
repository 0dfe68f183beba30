/*
 * Abstract data-binding base for a sidebar entry. It holds an icon and title and description
 * texts, plus the SideBar that a subclass's setSideBar stores and binds into the texts.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import me.zennerel.model.data.setting.SideBar;

/**
 * Parameter order is icon, description, title; subclasses pass slots to match that order.
 */
public abstract class SideBarItemBaseBinding
  extends ViewDataBinding
{
  public final ImageView mIconImage;
  public final TextView mDescText;
  public final TextView mTitleText;
  public SideBar mSideBar;
  
  public SideBarItemBaseBinding(Object bindingComponent, View view, int localFieldCount, ImageView iconImage, TextView descText, TextView titleText)
  {
    super(bindingComponent, view, localFieldCount);
    this.mIconImage = iconImage;
    this.mDescText = descText;
    this.mTitleText = titleText;
  }
  
  public abstract void setSideBar(SideBar sideBar);
}
