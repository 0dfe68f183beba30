/*
 * Builds MatePersonItemBinding from an inflated root and keeps one view, textView, in step with
 * the bean. mapBindings fills a 24-slot array in one walk, with the root in slot 0 and the ids of
 * viewsWithIds in slots 1 to 23, which the constructor casts in order. setBean stores the bean,
 * sets bit 0 and requests a rebind; executeBindings later takes and clears the flags and copies
 * the user's name into textView.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.call.R;

public class MatePersonItemBindingImpl extends MatePersonItemBinding {
  public static final ViewDataBinding.IncludedLayouts includes;

  public static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.audio_play_view, 1);
    viewsWithIds.put(R.id.gender_image, 2);
    viewsWithIds.put(R.id.group_living, 3);
    viewsWithIds.put(R.id.iv_avatar, 4);
    viewsWithIds.put(R.id.iv_living, 5);
    viewsWithIds.put(R.id.iv_new, 6);
    viewsWithIds.put(R.id.iv_vip, 7);
    viewsWithIds.put(R.id.rv_avatar, 8);
    viewsWithIds.put(R.id.rv_mutual_affinity, 9);
    viewsWithIds.put(R.id.rv_self_description, 10);
    viewsWithIds.put(R.id.text_view, 11);
    viewsWithIds.put(R.id.tv_interaction_hint1, 12);
    viewsWithIds.put(R.id.tv_interaction_hint2, 13);
    viewsWithIds.put(R.id.tv_mutual_affinity, 14);
    viewsWithIds.put(R.id.tv_online_content, 15);
    viewsWithIds.put(R.id.tv_self_description, 16);
    viewsWithIds.put(R.id.tv_user_moments, 17);
    viewsWithIds.put(R.id.view_avatar_left, 18);
    viewsWithIds.put(R.id.view_avatar_right, 19);
    viewsWithIds.put(R.id.view_living, 20);
    viewsWithIds.put(R.id.view_user_info1, 21);
    viewsWithIds.put(R.id.view_user_info2, 22);
    viewsWithIds.put(R.id.viewpager, 23);
  }

  public MatePersonItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 24 slots hold the root plus the 23 ids of the table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, includes, viewsWithIds));
  }
  private MatePersonItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (me.zennerel.common.widget.AudioPlayView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (androidx.constraintlayout.widget.Group) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[17]
        , (android.view.View) bindings[18]
        , (android.view.View) bindings[19]
        , (android.view.View) bindings[20]
        , (android.view.View) bindings[21]
        , (android.view.View) bindings[22]
        , (me.zennerel.discovery.widget.AvatarViewPager) bindings[23]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void executeBindings() {
    // The flags are copied and cleared under the lock, then used outside it, so a setBean that
    // runs during the text update sets bit 0 again and gets its own pass.
    long dirty;
    synchronized(this) {
      dirty = dirtyFlags;
      dirtyFlags = 0;
    }
    if ((dirty & 0x1L) != 0) {
      // Any null on the way gives null text: either there is no bean, or the bean's getUser
      // returns null.
      me.zennerel.model.data.discover.MatePersonListBean.User.UserInfo user = mBean == null ? null : mBean.getUser();
      // TextViewBindingAdapter.setText skips the update when the text is unchanged, so rebinding
      // the same name does not reset the view.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, user == null ? null : user.getName());
    }
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll reduces it to bit 0, the only bit
   * executeBindings tests.
   */
  private long dirtyFlags = 0xffffffffffffffffL;

  @Override
  public void setBean(me.zennerel.model.data.discover.MatePersonListBean.User bean) {
    // The bean is stored before the flag is set under the lock, so the pass that takes the flag
    // under the same lock sees this bean; the OR keeps any bit already pending.
    this.mBean = bean;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // requestRebind schedules executeBindings rather than running it now, so several setBean calls
    // before it runs give one update.
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The bean is not reachable by variable id; callers use setBean.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
