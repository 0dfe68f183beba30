/*
 * Implements the nickname editor's binding with three dirty bits: bit 0 for a full refresh, bit 1
 * for the name and bit 2 for the clear button. Each setter stores its value, sets its bit and
 * requests a rebind. executeBindings takes and clears the bits under the lock, then updates only
 * the views whose bits were set. invalidateAll sets bit 0, which refreshes both views.
 */
package user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class NicknameEditBindingImpl extends NicknameEditBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;

  static {
    // Slots 1 to 4 here must match the casts in the three-argument constructor.
    sViewsWithIds.put(me.zennerel.user.R.id.toolbar, 1);
    sViewsWithIds.put(me.zennerel.user.R.id.toolbar_title, 2);
    sViewsWithIds.put(me.zennerel.user.R.id.et_text, 3);
    sViewsWithIds.put(me.zennerel.user.R.id.clear_button, 4);
  }

  public NicknameEditBindingImpl(DataBindingComponent bindingComponent, View view) {
    // Five slots: the root at 0 plus the four id-mapped views.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
  }

  public NicknameEditBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0, (androidx.appcompat.widget.Toolbar) bindings[1], (android.widget.TextView) bindings[2], (android.widget.EditText) bindings[3], (android.widget.ImageView) bindings[4]);
    ((View) bindings[0]).setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public void setNickName(String nickName) {
    mNickName = nickName;
    synchronized (this) {
      // OR keeps bits already pending, so two setters before one pass both apply.
      mDirtyFlags |= 0x2L;
    }
    requestRebind();
  }

  @Override
  public void setIsClear(boolean isClear) {
    mIsClear = isClear;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Copying and zeroing under the lock lets a setter running meanwhile set a fresh bit for the
      // next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    // bit 0: everything, bit 1: the name, bit 2: the clear button.
    if ((dirtyFlags & 0x3L) != 0) {
      // Mask 0x3 covers a full refresh and a name change; after setIsClear alone the flags are
      // 0x4, and 0x4 & 0x3 is 0, so the text stays as it is.
      etText.setText(mNickName);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      // Mask 0x5: after invalidateAll, 0x1 & 0x5 is 1, and after setIsClear, 0x4 & 0x5 is 4, so
      // either case sets the visibility.
      clearButton.setVisibility(mIsClear ? View.VISIBLE : View.GONE);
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
      // Assigning rather than OR-ing is enough, because bit 0 alone passes both masks.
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
