/*
 * Renders one room user into the card. setItemData stores the user, sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears the flags
 * under the lock, reads nine user properties, and combines coins, grade, price unit and order
 * count with string resources. It then writes nine views: seven parent views, including the rank
 * view, plus the subclass-only distance and price texts. Avatar, voice view, online text and the
 * two area Views are mapped but not set here.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.databinding.BR;
import me.zennerel.model.data.lordanor.LordanorRoomPersonListBean;
import me.zennerel.lordanor.R;

public class LordanorRoomUserBindingImpl extends LordanorRoomUserBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The five views that executeBindings never writes are found by id. Slots 1 to 9 are matched
   * through binding tags, which the constructor then clears, and slot 0 is the root.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_portrait, 10);
    sViewsWithIds.put(R.id.iv_portrait_voice, 11);
    sViewsWithIds.put(R.id.view_grade, 12);
    sViewsWithIds.put(R.id.view_coins, 13);
    sViewsWithIds.put(R.id.tv_online, 14);
  }
  /**
   * Bit 0x1 marks a new user and bit 0x2 marks a full refresh. All bits are set at the start,
   * which keeps a binding pending until the first executeBindings.
   */
  public long mDirtyFlags = -1L;
  // views
  public final androidx.constraintlayout.widget.ConstraintLayout root;
  /**
   * Held only in this subclass, and it receives the raw distance string.
   */
  public final AppCompatTextView distanceText;
  /**
   * Receives the price string as read, with no unit. The unit suffix is shown in priceUnitText
   * beside it.
   */
  public final AppCompatTextView priceText;

  public LordanorRoomUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  public LordanorRoomUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the parent's parameter order, for example avatarIcon from slot 10, rankView
    // from slot 2 and onlineText from slot 14.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
        , (me.zennerel.common.widget.AudioPlayView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        , (me.zennerel.core.weight.LordanorSkillRankView) bindings[2]
        , (android.view.View) bindings[13]
        , (android.view.View) bindings[12]
        );
    this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.root.setTag(null);
    this.distanceText = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
    this.distanceText.setTag(null);
    this.priceText = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
    this.priceText.setTag(null);
    // Every tag-matched view in slots 1 to 9 has its tag cleared, whether the parent or this class
    // holds it.
    this.coinsText.setTag(null);
    this.orderCountText.setTag(null);
    this.descText.setTag(null);
    this.gradeText.setTag(null);
    this.nameText.setTag(null);
    this.priceUnitText.setTag(null);
    this.rankView.setTag(null);
    setRootTag(root);
    // Sets bit 0x2 and queues the first pass, so the card is written even before any user is set.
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
   * Accepts null. The next pass then blanks the plain texts and puts the word null into the
   * combined strings.
   */
  @Override
  public void setItemData(LordanorRoomPersonListBean.User ItemData) {
    this.user = ItemData;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.itemData);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The snapshot and reset happen in one locked block. A setItemData during the rest of the pass
    // therefore sets a fresh bit and triggers another rebind instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Grade and order number are boxed and begin as null, so missing values appear as the text
    // null, not 0, once concatenated.
    java.lang.Float userGrade = null;
    // Declared as Object, so any coins value is turned into text by string conversion.
    java.lang.Object userCoins = null;
    java.lang.String stringValueUserOrderNumberOrderCountTextResourcesGetStringLordanorReceiveOrder = null;
    java.lang.Integer userOrderNumber = null;
    java.lang.String userRank = null;
    LordanorRoomPersonListBean.User user = this.user;
    java.lang.String userPriceResourcesGetStringLordanorMonetaryUnitUserUnit = null;
    java.lang.String stringValueUserCoinsCoinsTextResourcesGetStringLordanorCoin = null;
    java.lang.String userDistance = null;
    java.lang.String userDes = null;
    java.lang.String stringValueUserOrderNumberOrderCountTextResourcesGetStringLordanorReceiveOrderResourcesGetStringLordanorTimes = null;
    java.lang.String userPrice = null;
    java.lang.String userGradeResourcesGetStringLordanorGradeGradeTextResourcesGetStringLordanorGrade = null;
    java.lang.String userName = null;
    // Stays null when there is no user, so the price unit text then ends in "/null".
    java.lang.String userUnit = null;

    // If either dirty bit is set, every value is recomputed. There is no per-property tracking, so
    // a new user always refreshes all nine views.
    if ((dirtyFlags & 0x3L) != 0) {
                // Each getter runs only when the user is non-null. The combined strings below are
                // built in either case.
                if (user != null) {
                    // read itemData.coins
                    userCoins = user.getCoins();
                    // read itemData.des
                    userDes = user.getDes();
                    // read itemData.price
                    userPrice = user.getPrice();
                    // read itemData.grade
                    userGrade = user.getGrade();
                    // read itemData.unit
                    userUnit = user.getUnit();
                    // read itemData.distance
                    userDistance = user.getDistance();
                    // read itemData.rank
                    userRank = user.getRank();
                    // read itemData.name
                    userName = user.getName();
                    // read itemData.orderNumber
                    userOrderNumber = user.getOrderNumber();
                }

                // read (itemData.coins) + (@string/lordanor_coin)
                stringValueUserCoinsCoinsTextResourcesGetStringLordanorCoin = userCoins + coinsText.getResources().getString(R.string.lordanor_coin);
                // read (itemData.grade) + (@string/lordanor_grade)
                userGradeResourcesGetStringLordanorGradeGradeTextResourcesGetStringLordanorGrade = userGrade + gradeText.getResources().getString(R.string.lordanor_grade);
                // read (@string/lordanor_monetary_unit) + ("/") + (itemData.unit)
                userPriceResourcesGetStringLordanorMonetaryUnitUserUnit = priceUnitText.getResources().getString(R.string.lordanor_monetary_unit) + "/" + userUnit;
                // read (@string/lordanor_receive_order) + (itemData.orderNumber)
                stringValueUserOrderNumberOrderCountTextResourcesGetStringLordanorReceiveOrder = orderCountText.getResources().getString(R.string.lordanor_receive_order) + userOrderNumber;
                // read ((@string/lordanor_receive_order) + (itemData.orderNumber)) + (@string/lordanor_times)
                stringValueUserOrderNumberOrderCountTextResourcesGetStringLordanorReceiveOrderResourcesGetStringLordanorTimes = stringValueUserOrderNumberOrderCountTextResourcesGetStringLordanorReceiveOrder + orderCountText.getResources().getString(R.string.lordanor_times);
    }
    // The combined strings are built as follows. Coins printing as 120 give "120" plus the coin
    // text. A grade of 4.5f gives "4.5" plus the grade text. A unit of "hour" gives the monetary
    // unit text, then "/", then "hour". Twelve orders give the receive-order text, then "12", then
    // the times text.
    if ((dirtyFlags & 0x3L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceText, userDistance);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, userPrice);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.coinsText, stringValueUserCoinsCoinsTextResourcesGetStringLordanorCoin);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderCountText, stringValueUserOrderNumberOrderCountTextResourcesGetStringLordanorReceiveOrderResourcesGetStringLordanorTimes);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descText, userDes);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gradeText, userGradeResourcesGetStringLordanorGradeGradeTextResourcesGetStringLordanorGrade);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, userName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceUnitText, userPriceResourcesGetStringLordanorMonetaryUnitUserUnit);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rankView, userRank);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only the itemData id is handled. Other ids return false and leave the card unchanged.
    if (BR.itemData == variableId) {
      setItemData((LordanorRoomPersonListBean.User) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * No observable fields are registered. Edits made inside a user object appear only after another
   * setItemData or invalidateAll.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
