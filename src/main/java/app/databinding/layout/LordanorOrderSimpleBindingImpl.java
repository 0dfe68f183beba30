/*
 * Renders one order into the compact row using the same flow as the fuller order item. setItemData
 * records the order and sets bit 0x1, and invalidateAll sets bit 0x2. executeBindings clears the
 * flags under the lock, then fills nameText, priceText and skillNameText from the order's name,
 * total and skill. Icons, state, time and price unit are mapped but given no value here.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.databinding.BR;
import me.zennerel.model.data.lordanor.LordanorOrders;
import me.zennerel.lordanor.R;

public class LordanorOrderSimpleBindingImpl extends LordanorOrderSimpleBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The six views that executeBindings never writes are found by id. Slots 1 to 3 are the name,
   * skill name and price views, matched by binding tag, and slot 0 is the root.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_avatar, 4);
    sViewsWithIds.put(R.id.iv_gender, 5);
    sViewsWithIds.put(R.id.tv_order_state, 6);
    sViewsWithIds.put(R.id.iv_game_icon, 7);
    sViewsWithIds.put(R.id.tv_time, 8);
    sViewsWithIds.put(R.id.tv_price_unit, 9);
  }
  /**
   * All bits are set at the start, which keeps hasPendingBindings true until the first
   * executeBindings.
   */
  public long mDirtyFlags = -1L;
  // views
  public final androidx.constraintlayout.widget.ConstraintLayout root;
  public final TextView skillNameText;
  public final TextView priceText;

  public LordanorOrderSimpleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // The count 10 sizes the slot array for indices 0 through 9.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  public LordanorOrderSimpleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the parent's parameter order, so nameText comes from slot 1 and timeText
    // from slot 8.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        );
    this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.root.setTag(null);
    this.skillNameText = (android.widget.TextView) bindings[2];
    this.skillNameText.setTag(null);
    this.priceText = (android.widget.TextView) bindings[3];
    this.priceText.setTag(null);
    // nameText is also bound by an expression, so its tag is cleared just like the tags of the two
    // subclass-only views.
    this.nameText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Accepts null. The next rebind then blanks the name and skill text and shows a price built from
   * a total of 0.
   */
  @Override
  public void setItemData(LordanorOrders.Order ItemData) {
    this.order = ItemData;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.itemData);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshotting and zeroing the flags together lets a concurrent setItemData set a fresh bit,
    // which triggers another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String orderSkillSkillName = null;
    java.lang.String nameText2 = null;
    java.lang.String priceTextResourcesGetStringLordanorMonetaryUnit = null;
    int orderTotal = 0;
    LordanorOrders.Order.Skill orderSkill = null;
    LordanorOrders.Order order = this.order;

    if ((dirtyFlags & 0x3L) != 0) {
                // Without an order, the total stays 0 and the skill stays null, but the price is
                // still built. For example, a total of 40 becomes "40" followed by the monetary
                // unit text.
                if (order != null) {
                    // read itemData.total
                    orderTotal = order.getTotal();
                    // read itemData.skill
                    orderSkill = order.getSkill();
                    // read itemData.name
                    nameText2 = order.getName();
                }

                // read (itemData.total) + (@string/lordanor_monetary_unit)
                priceTextResourcesGetStringLordanorMonetaryUnit = orderTotal + priceText.getResources().getString(R.string.lordanor_monetary_unit);

                // A missing skill leaves the skill name null, so skillNameText ends up empty.
                if (orderSkill != null) {
                    // read itemData.skill.skillName
                    orderSkillSkillName = orderSkill.getSkillName();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.skillNameText, orderSkillSkillName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, priceTextResourcesGetStringLordanorMonetaryUnit);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameText2);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Any id other than itemData returns false without changing the binding.
    if (BR.itemData == variableId) {
      setItemData((LordanorOrders.Order) variable);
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
