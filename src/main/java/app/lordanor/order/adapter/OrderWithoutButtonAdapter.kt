/*
 * Binds order rows that have no action buttons. Each row shows the avatar, game icon, skill text
 * from OrderStatusHelper, start time and status text, and only a tap on the whole row is reported
 * to the listener. It takes OrderItem values and keeps no state besides the listener.
 */
package app.lordanor.order.adapter

import app.album.ui.BindingItemAdapter
import app.databinding.layout.LordanorOrderSimpleBinding
import app.download.DateUtil
import app.lordanor.orders.OrderItem
import app.lordanor.orders.OrderStatusHelper
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import me.zennerel.model.data.user.UserGender
import me.zennerel.lordanor.R

class OrderWithoutButtonAdapter : BindingItemAdapter<OrderItem, LordanorOrderSimpleBinding>() {
    var listener: OrderActionListener? = null
    override fun getLayoutId() = R.layout.lordanor_item_order_without_button

    /**
     * Order times are in seconds and are scaled to milliseconds for DateUtil. If the skill or its
     * image is missing, the game icon is left unset.
     */
    override fun bindItem(itemDataBinding: LordanorOrderSimpleBinding, itemData: OrderItem, position: Int) {
        val resources = itemDataBinding.root.resources
        val orderStatusHelper = OrderStatusHelper(itemData.order, itemData.flag)
        itemDataBinding.setItemData(itemData.order)
        itemDataBinding.avatarIcon.loadCircle(itemData.order.avatar.stringOrDefault())
        itemData.order.skill?.skillImage?.apply {
            itemDataBinding.gameIcon.loadCircle(this)
        }
        itemDataBinding.priceUnitText.text = orderStatusHelper.describeSkill()
        itemDataBinding.timeText.text =
            resources.getString(R.string.lordanor_start_time) + DateUtil.formatDateTimeMinute(itemData.order.serverTime * 1000L)
        itemDataBinding.orderStateText.text = resources.getString(orderStatusHelper.statusText)
        itemDataBinding.root.clickJitter {
            listener?.onItemClick(itemData.order)
        }
        // Any gender value other than the male one shows the female icon.
        if (itemData.order.gender == UserGender.MALE.value) {
            itemDataBinding.genderIcon.setImageResource(R.drawable.gender_male)
        } else {
            itemDataBinding.genderIcon.setImageResource(R.drawable.gender_female)
        }
    }
}
