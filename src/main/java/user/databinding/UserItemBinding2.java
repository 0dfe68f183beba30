/*
 * Holds typed references to the views of one inflated row and tracks whether a rebind is pending,
 * with no variables or observed fields to bind. The first constructor has
 * ViewDataBinding.mapBindings walk the view tree into an eight-slot array, with slot 0 for the
 * root and slots 1 to 7 from the id table. The second constructor casts those slots into fields
 * and passes three of them up to UserItemBaseBinding. mDirtyFlags is the only state: invalidateAll
 * sets it, executeBindings clears it and hasPendingBindings reads it, each under the instance
 * lock.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout user_item_content_search_friend: one field a view with an id.
 */
public class UserItemBinding2 extends UserItemBaseBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  public final me.zennerel.core.weight.AvatarView ivAvatar;
  public final androidx.appcompat.widget.AppCompatImageView ivThingLive;
  public final android.widget.TextView tvName;

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(me.zennerel.user.R.id.root_layout, 1);
    sViewsWithIds.put(me.zennerel.user.R.id.iv_avatar, 2);
    sViewsWithIds.put(me.zennerel.user.R.id.iv_thing_live, 3);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_name, 4);
    sViewsWithIds.put(me.zennerel.user.R.id.iv_user_avatar, 5);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_user_name, 6);
    sViewsWithIds.put(me.zennerel.user.R.id.tv_like_and_uid, 7);
  }

  public UserItemBinding2(DataBindingComponent bindingComponent, View view) {
    // The count 8 is one root slot plus the seven ids in sViewsWithIds, so the array reaches index
    // 7.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
  }

  public UserItemBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // Slots 5, 6 and 7 (iv_user_avatar, tv_user_name, tv_like_and_uid) go to the base class
    // constructor rather than to fields declared here.
    super(bindingComponent, view, 0, (android.widget.ImageView) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7]);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.ivAvatar = (me.zennerel.core.weight.AvatarView) bindings[2];
    this.ivThingLive = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
    this.tvName = (android.widget.TextView) bindings[4];
    ((View) bindings[0]).setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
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
