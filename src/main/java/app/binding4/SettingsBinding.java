/*
 * Base binding for a screen of settings rows. It keeps eight RelativeLayouts, eight SwitchCompats
 * and five TextViews as public fields set from constructor arguments. Every view comes from a
 * subclass in a fixed positional order. The superclass receives only the binding component, the
 * root and the local field count.
 */
package app.binding4;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsBinding extends ViewDataBinding {
  public final RelativeLayout itemLayout1;

  public final RelativeLayout itemLayout2;

  public final RelativeLayout itemLayout3;

  public final RelativeLayout itemLayout4;

  public final RelativeLayout itemLayout5;

  public final RelativeLayout itemLayout6;

  public final RelativeLayout itemLayout7;

  public final RelativeLayout itemLayout8;

  public final SwitchCompat itemSwitch1;

  public final SwitchCompat itemSwitch2;

  public final SwitchCompat itemSwitch3;

  public final SwitchCompat itemSwitch4;

  public final SwitchCompat itemSwitch5;

  public final SwitchCompat itemSwitch6;

  public final SwitchCompat itemSwitch7;

  public final SwitchCompat itemSwitch8;

  public final TextView itemText1;

  public final TextView itemText2;

  public final TextView itemText3;

  public final TextView itemText4;

  public final TextView itemText5;

  // Only some of the passed-in views are kept as fields.
  public SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout itemLayout1, RelativeLayout itemLayout2, RelativeLayout itemLayout3,
      RelativeLayout itemLayout4, RelativeLayout itemLayout5, RelativeLayout itemLayout6,
      RelativeLayout unusedLayout, RelativeLayout itemLayout7, RelativeLayout itemLayout8,
      SwitchCompat itemSwitch1,
      SwitchCompat itemSwitch2, SwitchCompat itemSwitch3, SwitchCompat itemSwitch4,
      SwitchCompat itemSwitch5, SwitchCompat itemSwitch6, SwitchCompat itemSwitch7,
      SwitchCompat itemSwitch8, TextView itemText1, TextView itemText2, TextView unusedText3,
      TextView itemText3, TextView unusedText5, TextView unusedText6, TextView unusedText7,
      TextView unusedText8, TextView unusedText9, TextView itemText4, TextView unusedText11,
      TextView itemText5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLayout1 = itemLayout1;
    this.itemLayout2 = itemLayout2;
    this.itemLayout3 = itemLayout3;
    this.itemLayout4 = itemLayout4;
    this.itemLayout5 = itemLayout5;
    this.itemLayout6 = itemLayout6;
    // itemLayout7 takes the eighth layout argument. The seventh, unusedLayout, sits between
    // itemLayout6 and itemLayout7 in the parameter list.
    this.itemLayout7 = itemLayout7;
    this.itemLayout8 = itemLayout8;
    // Switches map one to one: the nth SwitchCompat argument becomes itemSwitchN.
    this.itemSwitch1 = itemSwitch1;
    this.itemSwitch2 = itemSwitch2;
    this.itemSwitch3 = itemSwitch3;
    this.itemSwitch4 = itemSwitch4;
    this.itemSwitch5 = itemSwitch5;
    this.itemSwitch6 = itemSwitch6;
    this.itemSwitch7 = itemSwitch7;
    this.itemSwitch8 = itemSwitch8;
    this.itemText1 = itemText1;
    this.itemText2 = itemText2;
    // Text fields skip arguments. Of the twelve TextView arguments, itemText3 is the fourth,
    // itemText4 the tenth and itemText5 the twelfth.
    this.itemText3 = itemText3;
    this.itemText4 = itemText4;
    this.itemText5 = itemText5;
  }
}
