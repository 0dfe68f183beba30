/*
 * Holds four views of a system-message layout as public final fields: avatar, icon, a
 * TextViewCompat content view and a time text. A subclass passes in the views, and the constructor
 * stores them.
 */
package app.im.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.zennerel.core.weight.AvatarView;
import me.zennerel.im.widget.TextViewCompat;

public abstract class SystemMessageBaseBinding extends androidx.databinding.ViewDataBinding {
  public final me.zennerel.core.weight.AvatarView avatar;
  public final android.widget.ImageView imageView;
  public final me.zennerel.im.widget.TextViewCompat textViewCompat;
  public final android.widget.TextView textView;
  /**
   * Forwards the component, root and field count to ViewDataBinding. It then stores ivAvatar,
   * ivIcon and tvContent in their fields, and textView comes from tvTimeTv.
   */
  public SystemMessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flAvatar, AvatarView ivAvatar, ImageView ivGender, ImageView ivIcon,
      TextViewCompat tvContent, TextView tvTime, TextView tvTimeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = ivAvatar;
    this.imageView = ivIcon;
    this.textViewCompat = tvContent;
    this.textView = tvTimeTv;
  }
}
