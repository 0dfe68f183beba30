/*
 * Binds a user row that embeds a layout_user_identification include beside an avatar, a like
 * count, a name and a relationship text. mapBindings fills six slots: 0 holds the root, 1 the
 * include's own binding, and 2 to 5 the ids. The parent drives the child. invalidateAll
 * invalidates both, hasPendingBindings is true if either is dirty, and executeBindings clears its
 * own flags and then runs the child's pending bindings.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout user_like_photo_user_group_item: one field a view with an id.
 */
public class UserProfileBinding extends ViewDataBinding {
  public final app.callstate.binding.UserIdentificationBinding includeUserIdentification;
  public final me.zennerel.core.weight.AvatarView ivAvatar;
  public final android.widget.TextView tvLikeCount;
  public final android.widget.TextView tvName;
  public final android.widget.TextView tvRelationship;

  /**
   * The argument 6 is the slot count and matches the count passed to mapBindings.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
    // The root includes layout_user_identification (gender, VIP, newcomer); its binding lands in slot 1.
    sIncludes.setIncludes(0, new String[]{"layout_user_identification"}, new int[]{1}, new int[]{me.zennerel.user.R.layout.layout_user_identification});
    sViewsWithIds.put(me.zennerel.user.R.id.iv_avatar, 2);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_like_count, 3);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_name, 4);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_relationship, 5);
  }

  public UserProfileBinding(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
  }

  public UserProfileBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0);
    this.includeUserIdentification = (app.callstate.binding.UserIdentificationBinding) bindings[1];
    // Marks the include as contained by this binding, so a rebind the include requests is
    // forwarded to this binding.
    setContainedBinding(this.includeUserIdentification);
    this.ivAvatar = (me.zennerel.core.weight.AvatarView) bindings[2];
    this.tvLikeCount = (android.widget.TextView) bindings[3];
    this.tvName = (android.widget.TextView) bindings[4];
    this.tvRelationship = (android.widget.TextView) bindings[5];
    ((View) bindings[0]).setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
    executeBindingsOn(includeUserIdentification);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // This binding's own flags are read first, under the lock. The include is asked only when
      // this binding is clean, and that check happens outside the lock.
      if (mDirtyFlags != 0L) return true;
    }
    return includeUserIdentification.hasPendingBindings();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // The include is invalidated before requestRebind, so the next executeBindings pass finds it
    // dirty and executeBindingsOn runs it.
    includeUserIdentification.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
