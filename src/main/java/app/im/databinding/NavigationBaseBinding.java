package app.im.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The generated base of the im_toolbar_chat binding (SettingsBindingImpl), as the chat layouts
 * that include it name it; no code reads its views.
 */
public abstract class NavigationBaseBinding extends ViewDataBinding {

  public NavigationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
  }

}
