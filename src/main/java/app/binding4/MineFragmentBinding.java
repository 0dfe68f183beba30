/*
 * Binds the mine screen's root layout, which also includes a sidebar layout and a guide-label view
 * stub. Three Boolean setters each store a value held in ReviewBinding, set one dirty bit and
 * request a rebind. executeBindings uses the dirty mask to decide whether to update the integrity
 * container, the list's visibility, or both. It then runs the included binding and, once the stub
 * is inflated, the stub's binding. invalidateAll, hasPendingBindings and setLifecycleOwner also
 * reach into the included binding, so the include stays in step with this binding.
 */
package app.binding4;

import app.databinding.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.album.ui.ViewExtensionsKt;
import me.zennerel.core.weight.AvatarView;
import me.zennerel.twoapp.R;

public class MineFragmentBinding
  extends ReviewBinding
{
  /**
   * Sized for 42 slots. Slot 1's LinearLayout contains the app_item_lordanor_sidebar layout, and
   * mapBindings places that layout's binding in slot 4.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(42);
  public static final SparseIntArray sViewsWithIds;
  public final ConstraintLayout mboundView0;
  public final LinearLayout mboundView01;
  /**
   * Bits: 0x2 integrity, 0x4 review, 0x8 keep-review, 0x10 full invalidation. 0x20 and 0x40 are
   * set only inside executeBindings, on its local copy.
   */
  public long mDirtyFlags = -1L;
  
  static
  {
    sIncludes.setIncludes(1, new String[] { "app_item_lordanor_sidebar" }, new int[] { 4 }, new int[] { R.layout.app_item_lordanor_sidebar });
    sViewsWithIds = new SparseIntArray();
    // Slots 5 to 41 come from ids. Slots 0 to 3 (the scroll root, two layouts and the list) are
    // found by binding tags and cleared in the constructor, and slot 4 holds the included binding.
    sViewsWithIds.put(R.id.edit_user, 5);
    sViewsWithIds.put(R.id.tv_integrity, 6);
    sViewsWithIds.put(R.id.iv_integrity_close, 7);
    sViewsWithIds.put(R.id.fl_avatar, 8);
    sViewsWithIds.put(R.id.iv_avatar, 9);
    sViewsWithIds.put(R.id.v_mine_avatar_unread, 10);
    sViewsWithIds.put(R.id.tv_drawer_name, 11);
    sViewsWithIds.put(R.id.iv_banknote_capacity, 12);
    sViewsWithIds.put(R.id.tv_drawer_pwid, 13);
    sViewsWithIds.put(R.id.ll_labels, 14);
    sViewsWithIds.put(R.id.tv_self_labels, 15);
    sViewsWithIds.put(R.id.v_mine_smart_labels_unread, 16);
    sViewsWithIds.put(R.id.ll_buddy, 17);
    sViewsWithIds.put(R.id.tv_friends_number, 18);
    sViewsWithIds.put(R.id.ll_favorite, 19);
    sViewsWithIds.put(R.id.tv_liked_number, 20);
    sViewsWithIds.put(R.id.ll_fans, 21);
    sViewsWithIds.put(R.id.tv_fans_number, 22);
    sViewsWithIds.put(R.id.ll_cluster, 23);
    sViewsWithIds.put(R.id.tv_group_number, 24);
    sViewsWithIds.put(R.id.cl_wallet, 25);
    sViewsWithIds.put(R.id.ic_wallet, 26);
    sViewsWithIds.put(R.id.tv_wallet, 27);
    sViewsWithIds.put(R.id.tv_overage, 28);
    sViewsWithIds.put(R.id.cl_capacity, 29);
    sViewsWithIds.put(R.id.ic_banknote_capacity, 30);
    sViewsWithIds.put(R.id.tv_banknote_capacity, 31);
    sViewsWithIds.put(R.id.tv_open_now, 32);
    sViewsWithIds.put(R.id.iv_go, 33);
    sViewsWithIds.put(R.id.v_drawer_score, 34);
    sViewsWithIds.put(R.id.fl_call_record, 35);
    sViewsWithIds.put(R.id.fl_rhythm_statistics, 36);
    sViewsWithIds.put(R.id.fl_user_entry, 37);
    sViewsWithIds.put(R.id.tv_user_help, 38);
    sViewsWithIds.put(R.id.fl_setting, 39);
    sViewsWithIds.put(R.id.v_setting_tips, 40);
    sViewsWithIds.put(R.id.stub_mine_guide_label, 41);
  }
  
  public MineFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View view)
  {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 42, sIncludes, sViewsWithIds));
  }
  
  public MineFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings)
  {
    // Passes 1 as the local field count and hands each slot to ReviewBinding by position. Slot
    // 41's ViewStub is wrapped in a ViewStubProxy, so it can be inflated later.
    super(bindingComponent, view, 1, (ConstraintLayout)bindings[29], (ConstraintLayout)bindings[25], (TextView)bindings[5], (ConstraintLayout)bindings[8], (FrameLayout)bindings[35], (FrameLayout)bindings[36], (FrameLayout)bindings[39], (FrameLayout)bindings[37], (ImageView)bindings[30], (ImageView)bindings[26], (AvatarItemBinding)bindings[4], (AvatarView)bindings[9], (ImageView)bindings[12], (ImageView)bindings[33], (ImageView)bindings[7], (LinearLayout)bindings[17], (LinearLayout)bindings[23], (LinearLayout)bindings[21], (LinearLayout)bindings[19], (LinearLayout)bindings[14], (NestedScrollView)bindings[0], (RecyclerView)bindings[3], new androidx.databinding.ViewStubProxy((ViewStub)bindings[41]), (TextView)bindings[31], (TextView)bindings[11], (TextView)bindings[13], (TextView)bindings[22], (TextView)bindings[18], (TextView)bindings[24], (TextView)bindings[6], (TextView)bindings[20], (TextView)bindings[32], (TextView)bindings[28], (TextView)bindings[15], (FrameLayout)bindings[38], (TextView)bindings[27], (FrameLayout)bindings[34], (View)bindings[10], (View)bindings[16], (View)bindings[40]);
    this.mboundView01 = ((LinearLayout)bindings[1]);
    this.mboundView01.setTag(null);
    this.mboundView0 = ((ConstraintLayout)bindings[2]);
    this.mboundView0.setTag(null);
    this.scrollContainer.setTag(null);
    this.recyclerView.setTag(null);
    // The proxy needs its parent binding, so that a binding created when the stub inflates can be
    // reached from executeBindings.
    this.guideLabelStub.setContainingBinding(this);
    setRootTag(view);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings()
  {
    long dirtyFlags;
    synchronized (this)
    {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    Boolean integrity = this.isIntegrity;
    Boolean review = this.isReview;
    Boolean keepReview = this.isKeepReview;
    boolean listVisible = false;
    // 0x1c combines review, keep-review and full invalidation, so a change to any of them
    // recomputes list visibility.
    long reviewDirty = dirtyFlags & 0x1cL;
    boolean reviewValue;
    if (reviewDirty != 0L)
    {
      reviewValue = ViewDataBinding.safeUnbox(review);
      if (reviewDirty != 0L)
      {
        // 0x40: review is set, 0x20: the keep-review flag has to be read as well
        if (reviewValue) {
          dirtyFlags |= 0x40L;
        } else {
          dirtyFlags |= 0x20L;
        }
      }
    }
    else
    {
      reviewValue = false;
    }
    // Keep-review is unboxed only when review was false (bit 0x20). For example, review=true and
    // keepReview=true set only 0x40, so keepReviewValue stays false and listVisible is false.
    // review=false and keepReview=null unbox to false, which gives listVisible true.
    boolean keepReviewValue = (dirtyFlags & 0x20L) != 0L ? ViewDataBinding.safeUnbox(keepReview) : false;
    long listDirty = 0x1cL & dirtyFlags;
    if (listDirty != 0L) {
      // the list is shown only when neither review flag is set
      listVisible = !(reviewValue ? true : keepReviewValue);
    }
    // 0x12 is integrity plus full invalidation, so setIsReview or setIsKeepReview alone leaves
    // this container untouched.
    if ((dirtyFlags & 0x12L) != 0L) {
      ViewExtensionsKt.setVisible(this.mboundView0, integrity);
    }
    if (listDirty != 0L) {
      ViewExtensionsKt.setVisible(this.recyclerView, Boolean.valueOf(listVisible));
    }
    // The include's own pending bindings run on every pass, even when no bit of this binding
    // changed.
    ViewDataBinding.executeBindingsOn(this.avatarInclude);
    // The stub has no binding until it is inflated, so it is skipped before then.
    if (this.guideLabelStub.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(this.guideLabelStub.getBinding());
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
    }
    // A dirty include makes this binding report pending work too, even when its own flags are
    // zero.
    if (this.avatarInclude.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      // Sets only 0x10. Both visibility masks contain that bit, so the next pass recomputes the
      // integrity and list visibility together.
      this.mDirtyFlags = 16L;
    }
    // Invalidates the include as well, so its next executeBindingsOn call rebinds it fully.
    this.avatarInclude.invalidateAll();
    requestRebind();
  }
  
  @Override
  public void setIsIntegrity(Boolean isIntegrity)
  {
    this.isIntegrity = isIntegrity;
    synchronized (this)
    {
      // Bit 0x2 feeds only the 0x12 mask, so a new integrity value never touches list visibility.
      this.mDirtyFlags |= 0x2;
    }
    notifyPropertyChanged(BR.isIntegrity);
    super.requestRebind();
  }
  
  @Override
  public void setIsKeepReview(Boolean isKeepReview)
  {
    this.isKeepReview = isKeepReview;
    synchronized (this)
    {
      this.mDirtyFlags |= 0x8;
    }
    notifyPropertyChanged(BR.isKeepReview);
    super.requestRebind();
  }
  
  @Override
  public void setIsReview(Boolean isReview)
  {
    this.isReview = isReview;
    synchronized (this)
    {
      // Bit 0x4 triggers the list recompute through the 0x1c mask.
      this.mDirtyFlags |= 0x4;
    }
    notifyPropertyChanged(BR.isReview);
    super.requestRebind();
  }
  
  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner)
  {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwards the owner, so the included binding observes with the same lifecycle as this one.
    this.avatarInclude.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Dispatches by BR id. Any other id returns false and changes nothing.
    if (BR.isIntegrity == variableId) {
      setIsIntegrity((Boolean) variable);
    } else if (BR.isKeepReview == variableId) {
      setIsKeepReview((Boolean) variable);
    } else if (BR.isReview == variableId) {
      setIsReview((Boolean) variable);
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
