/*
 * Binds a BlockUser into a row's name and time texts. setBlockUser, reached directly or through
 * setVariable, stores the user, sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit
 * 0x2 instead. executeBindings takes and clears the flags under the lock. If either bit was set,
 * it reads the name and blocked time and writes both texts.
 */
package app.binding4;

import app.databinding.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import me.zennerel.model.data.user.BlockUser;
import me.zennerel.twoapp.R;

public class BlockUserItemBinding
  extends BlockUserBaseBinding
{
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Bit 0x1 marks a new user and 0x2 a full invalidation. It starts all-set until the
   * constructor's invalidateAll replaces it with 0x2.
   */
  public long mDirtyFlags = -1L;
  public final RelativeLayout mboundView0;
  
  static
  {
    // Only the avatar image has an id here. The root, name and time views (slots 0, 2 and 1) are
    // found by binding tags, which the constructor then clears.
    sViewsWithIds.put(R.id.iv_uface, 3);
  }
  
  public BlockUserItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view)
  {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
  }
  
  public BlockUserItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings)
  {
    // Slot 2 is passed as the time text and slot 1 as the name text, matching the base
    // constructor's parameter order.
    super(bindingComponent, view, 0, (AppCompatImageView)bindings[3], (TextView)bindings[2], (TextView)bindings[1]);
    this.mboundView0 = ((RelativeLayout)bindings[0]);
    this.mboundView0.setTag(null);
    this.mTimeText.setTag(null);
    this.mNameText.setTag(null);
    setRootTag(view);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings()
  {
    long dirtyFlags;
    synchronized (this)
    {
      // Copying and zeroing under the lock means a setter that runs during this pass leaves its
      // bit set for the next pass.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    BlockUser blockUser = this.mBlockUser;
    String blockedTime = null;
    // 0x3 covers both bits. For example, after setBlockUser alone the flags are 0x1, and the texts
    // are refreshed.
    long blockUserDirty = dirtyFlags & 0x3;
    String name;
    if (blockUserDirty != 0L)
    {
      if (blockUser != null)
      {
        name = blockUser.getName();
        blockedTime = blockUser.getBlockedTime();
      }
      else
      {
        name = null;
      }
      // The time text is the app_put_someone_on_blacklist_time string with the blocked time
      // appended by string concatenation.
      blockedTime = this.mTimeText.getResources().getString(R.string.app_put_someone_on_blacklist_time) + blockedTime;
    }
    else
    {
      name = null;
    }
    // Texts are written only when bit 0x1 or 0x2 was set; with flags of 0 the views keep their
    // current text.
    if (blockUserDirty != 0L)
    {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTimeText, blockedTime);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mNameText, name);
    }
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      this.mDirtyFlags = 2L;
    }
    requestRebind();
  }
  
  @Override
  public void setBlockUser(BlockUser blockUser)
  {
    // The field is assigned before the flag is raised, so the rebind that follows reads the new
    // user.
    this.mBlockUser = blockUser;
    synchronized (this)
    {
      this.mDirtyFlags |= 0x1;
    }
    notifyPropertyChanged(BR.blockUser);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Any other id is rejected with false, and nothing is stored.
    if (BR.blockUser == variableId) {
      setBlockUser((BlockUser) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
