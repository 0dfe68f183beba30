/*
 * Renders one room player into the member panel. setBean stores the player, sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears those
 * flags under the lock. If either is set, it builds the coin, grade and order-count strings from
 * string resources and writes them, along with the name, into four text views. Icons, the function
 * list and the remaining texts are mapped but not set here.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.databinding.BR;
import me.zennerel.model.data.lordanor.LordanorRoomPersonInfoBean;
import me.zennerel.lordanor.R;

public class LordanorRoomPersonBindingImpl extends LordanorRoomPersonBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 to 4 (name, order count, grade and coins) are absent because those views are matched
   * by binding tag. Slot 0 is the root.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_portrait, 5);
    sViewsWithIds.put(R.id.tv_speak, 6);
    sViewsWithIds.put(R.id.iv_gender, 7);
    sViewsWithIds.put(R.id.iv_capacity, 8);
    sViewsWithIds.put(R.id.iv_team, 9);
    sViewsWithIds.put(R.id.rv_function, 10);
    sViewsWithIds.put(R.id.view_grade, 11);
    sViewsWithIds.put(R.id.view_coins, 12);
    sViewsWithIds.put(R.id.tv_online, 13);
    sViewsWithIds.put(R.id.tv_take_order, 14);
  }
  /**
   * Begins with every bit set, so a binding stays pending until the first executeBindings.
   */
  public long mDirtyFlags = -1L;
  // views
  public final androidx.constraintlayout.widget.ConstraintLayout root;

  public LordanorRoomPersonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  public LordanorRoomPersonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast matches a parent parameter in order, for example capacityIcon from slot 8 and
    // coinsText from slot 4.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
        , (android.view.View) bindings[12]
        , (android.view.View) bindings[11]
        );
    this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.root.setTag(null);
    // The four text views cleared here are exactly the tag-matched slots 1 to 4.
    this.coinsText.setTag(null);
    this.orderText.setTag(null);
    this.gradeText.setTag(null);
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
   * Accepts null. The name is then blanked, and the coin, grade and order texts print the word
   * null inside their strings.
   */
  @Override
  public void setBean(LordanorRoomPersonInfoBean.Player Bean) {
    this.bean = Bean;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.bean);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags in one locked block means a setBean arriving mid-pass sets a
    // fresh bit and gets its own rebind.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String beanGradeResourcesGetStringLordanorGrade = null;
    // Grade and order number are boxed and start as null. Once concatenated, a missing bean or
    // value shows as the text null rather than 0.
    java.lang.Float beanGrade = null;
    java.lang.Integer beanOrderNumber = null;
    java.lang.String orderTextValue = null;
    java.lang.String nameText2 = null;
    java.lang.String stringValueCoins = null;
    // Typed as Object, so whatever getCoins returns is turned into text by string conversion
    // during concatenation.
    java.lang.Object beanCoins = null;
    LordanorRoomPersonInfoBean.Player bean = this.bean;

    if ((dirtyFlags & 0x3L) != 0) {
                // Concatenation puts the value before the resource text. Coins printing as 120
                // give "120" plus the coin string, and a grade of 4.5f gives "4.5" plus the grade
                // string.
                if (bean != null) {
                    // read bean.coins
                    beanCoins = bean.getCoins();
                    // read bean.grade
                    beanGrade = bean.getGrade();
                    // read bean.orderNumber
                    beanOrderNumber = bean.getOrderNumber();
                    // read bean.name
                    nameText2 = bean.getName();
                }

                // read (bean.coins) + (@string/lordanor_coin)
                stringValueCoins = beanCoins + coinsText.getResources().getString(R.string.lordanor_coin);
                // read (bean.grade) + (@string/lordanor_grade)
                beanGradeResourcesGetStringLordanorGrade = beanGrade + gradeText.getResources().getString(R.string.lordanor_grade);
                // read (@string/lordanor_receive_order) + (bean.orderNumber) + (@string/lordanor_times)
                java.lang.String receiveOrderText = orderText.getResources().getString(R.string.lordanor_receive_order) + beanOrderNumber;
                // The order text is assembled in two steps: prefix, then count, then suffix. For
                // example, 12 orders give the receive-order text, then "12", then the times text.
                orderTextValue = receiveOrderText + orderText.getResources().getString(R.string.lordanor_times);
    }
    // This uses the same 0x3 mask as above, so a new bean and a full invalidate both rewrite all
    // four text views.
    if ((dirtyFlags & 0x3L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.coinsText, stringValueCoins);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderText, orderTextValue);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gradeText, beanGradeResourcesGetStringLordanorGrade);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameText2);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only the bean id is accepted. Other ids return false, and a value of the wrong type fails
    // the cast.
    if (BR.bean == variableId) {
      setBean((LordanorRoomPersonInfoBean.Player) variable);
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
