/*
 * Binds a moment list item. mapBindings scans the root for nineteen ids and fills a twenty-slot
 * array, with slot 0 being the root. The second constructor casts each slot in the order the
 * parent constructor expects, then tags the root with this binding and schedules a first rebind.
 * There are no variables, includes or observed fields, so a rebind only clears the single dirty
 * bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.zennerel.call.R;

public class MomentItemBindingImpl extends MomentItemBinding {
  public static final ViewDataBinding.IncludedLayouts includes;

  public static final SparseIntArray viewsWithIds;

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    // Slots 1 to 19 follow the order of these puts. Moving an id to another slot requires changing
    // the matching bindings index in the constructor.
    viewsWithIds.put(R.id.ll_time, 1);
    viewsWithIds.put(R.id.tv_date, 2);
    viewsWithIds.put(R.id.tv_year_month, 3);
    viewsWithIds.put(R.id.tv_time, 4);
    viewsWithIds.put(R.id.tv_anonymous, 5);
    viewsWithIds.put(R.id.tv_moment_topic, 6);
    viewsWithIds.put(R.id.iv_top, 7);
    viewsWithIds.put(R.id.cl_rv, 8);
    viewsWithIds.put(R.id.giv_moment_images, 9);
    viewsWithIds.put(R.id.v_expandable_content, 10);
    viewsWithIds.put(R.id.apv_moment_user, 11);
    viewsWithIds.put(R.id.tv_moment_voice_text, 12);
    viewsWithIds.put(R.id.tv_location, 13);
    viewsWithIds.put(R.id.tv_comment, 14);
    viewsWithIds.put(R.id.tv_like_num, 15);
    viewsWithIds.put(R.id.iv_like, 16);
    viewsWithIds.put(R.id.rl_likers_container, 17);
    viewsWithIds.put(R.id.view_top_divider, 18);
    viewsWithIds.put(R.id.view_bottom_divider, 19);
  }

  public MomentItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The size 20 is the root slot plus the nineteen ids above, one slot per view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, includes, viewsWithIds));
  }
  public MomentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // For example, audioPlayView is the first parameter but reads slot 11 (apv_moment_user), while
    // rootLayout, in seventh position, reads slot 0.
    super(bindingComponent, root, 0
        , (me.zennerel.common.widget.AudioPlayView) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.LinearLayout) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.FrameLayout) bindings[17]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[15]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (me.zennerel.common.widget.ExpandableTextView) bindings[10]
        , (android.view.View) bindings[19]
        , (android.view.View) bindings[18]
        );
    // rootLayout is slot 0, the root view. Its tag from inflation is cleared, then setRootTag
    // stores this binding on it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the invalidate bit and requests a rebind, which replaces the all-ones initial value of
    // dirtyFlags.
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
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  // dirty flag
  public  long dirtyFlags = 0xffffffffffffffffL;

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
