/*
 * Holds the three views of a user row in search results, an avatar, the user's name and a text for
 * likes and id, for a subclass to supply after mapping its layout.
 */
package user.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of layout user_item_content_search_friend as the global search's user row reads it.
 */
public abstract class UserItemBaseBinding extends ViewDataBinding {
  public final android.widget.ImageView ivUserAvatar;
  public final android.widget.TextView tvUserName;
  public final android.widget.TextView tvLikeAndUid;

  /**
   * Stores the views by position: avatar, then name, then the likes-and-id text.
   */
  public UserItemBaseBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView ivUserAvatar,
      android.widget.TextView tvUserName, android.widget.TextView tvLikeAndUid) {
    super(bindingComponent, root, localFieldCount);
    this.ivUserAvatar = ivUserAvatar;
    this.tvUserName = tvUserName;
    this.tvLikeAndUid = tvLikeAndUid;
  }
}
