/*
 * Renders one order into a list item. setItemData stores the order, sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets bit 0x2 instead. executeBindings then takes and
 * clears the flags under the object lock. If either bit is set, it reads the order's name, total
 * and skill to fill nameText, priceText and skillNameText. The other mapped views get no text from
 * this class.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.databinding.BR;
import me.zennerel.model.data.lordanor.LordanorOrders;
import me.zennerel.lordanor.R;

public class LordanorOrderItemBindingImpl extends LordanorOrderItemBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views that executeBindings never writes are looked up by id. Slots 1 to 3 (name, skill name
   * and price) are found through their binding tags, which is why the constructor clears those
   * tags. Slot 0 is the root.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_avatar, 4);
    sViewsWithIds.put(R.id.iv_gender, 5);
    sViewsWithIds.put(R.id.tv_order_state, 6);
    sViewsWithIds.put(R.id.iv_game_icon, 7);
    sViewsWithIds.put(R.id.tv_time, 8);
    sViewsWithIds.put(R.id.tv_price_unit, 9);
    sViewsWithIds.put(R.id.tv_right, 10);
    sViewsWithIds.put(R.id.tv_coins, 11);
    sViewsWithIds.put(R.id.tv_mid, 12);
    sViewsWithIds.put(R.id.tv_left, 13);
  }
  /**
   * Bit 0x1 marks a new order and bit 0x2 marks a full refresh. The initial all-ones value keeps a
   * binding pending until the first executeBindings.
   */
  public long mDirtyFlags = -1L;
  // views
  public final androidx.constraintlayout.widget.ConstraintLayout root;
  public final TextView skillNameText;
  public final TextView priceText;

  public LordanorOrderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // The count 14 sizes the slot array for indices 0 through 13.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  public LordanorOrderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the parent's parameter order, e.g. tvCoins is slot 11 and nameText is
    // slot 1. skillNameText and priceText are bound but are held only in this subclass.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[8]
        );
    this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.root.setTag(null);
    this.skillNameText = (android.widget.TextView) bindings[2];
    this.skillNameText.setTag(null);
    this.priceText = (android.widget.TextView) bindings[3];
    this.priceText.setTag(null);
    // nameText also carries an expression, so its tag is cleared here even though the parent class
    // owns the field.
    this.nameText.setTag(null);
    setRootTag(root);
    // Queues the first pass, so the three text views are written even if setItemData is never
    // called.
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
   * A null order is accepted. The next rebind then writes blank name and skill text and a price
   * built from a total of 0.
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
    // Reading and clearing the flags in one locked step matters for calls that arrive mid-pass. A
    // setItemData that lands while the views are being written sets a fresh bit and schedules
    // another pass instead of being lost.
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
                // The price is built even without an order. The int total becomes decimal text
                // with the monetary unit string appended, so a total of 25 gives "25" followed by
                // that string.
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

                if (orderSkill != null) {
                    // read itemData.skill.skillName
                    orderSkillSkillName = orderSkill.getSkillName();
                }
    }
    // Both bits fall within mask 0x3, so a new order and a full invalidate lead to the same three
    // writes.
    if ((dirtyFlags & 0x3L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.skillNameText, orderSkillSkillName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, priceTextResourcesGetStringLordanorMonetaryUnit);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameText2);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only the itemData id is handled. Any other id returns false, and a value of another type
    // fails the cast.
    if (BR.itemData == variableId) {
      setItemData((LordanorOrders.Order) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * No observable fields are registered. Changes made inside an order object reach the views only
   * through another setItemData or invalidateAll.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
