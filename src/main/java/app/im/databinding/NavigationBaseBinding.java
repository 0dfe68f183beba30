package app.im.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * The generated base of the im_toolbar_chat binding (SettingsBindingImpl), as the chat layouts
 * that include it name it; no code reads its views.
 */
public abstract class NavigationBaseBinding extends ViewDataBinding {

  public final View toolbarContainer;
  public final View llNavigation;
  public final ImageView ivSettings;
  public final TextView tvAppearance;
  public final TextView tvUnreadMessage;
  public final TextView toolbarSubTitle;

  public NavigationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarContainer = _root.findViewById(me.zennerel.im.R.id.toolbar_container);
        this.llNavigation = _root.findViewById(me.zennerel.im.R.id.ll_navigation);
        this.ivSettings = _root.findViewById(me.zennerel.im.R.id.iv_settings);
        this.tvAppearance = _root.findViewById(me.zennerel.im.R.id.tv_appearance);
        this.tvUnreadMessage = _root.findViewById(me.zennerel.im.R.id.tv_unread_message);
        this.toolbarSubTitle = _root.findViewById(me.zennerel.im.R.id.toolbar_sub_title);
  }

}
