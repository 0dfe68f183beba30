/*
 * Plain immutable holders for a batch of orders, where end and hasMore come with the order list
 * and each Order may carry a nested Skill. None of these classes is Parcelable.
 */
package me.zennerel.model.data.lordanor

data class LordanorOrders(
    val end: Int,
    val hasMore: Boolean,
    val orders: List<Order>
) {
  data class Order(val orderId: String,
                   val userId: Int,
                   val name: String?,
                   val avatar: String?,
                   val gender: Int,
                   val quantity: Int,
                   val total: Int,
                   val serverTime: Long,
                   val createTime: Long,
                   val note: String?,
                   val status: Int,
                   val statusDesc: String?,
                   val canComment: Boolean,
                   val relationship: Int,
                   val skill: Skill?) {
    /**
     * Only chargeMode has a default, so it alone may be left out when a Skill is built.
     */
    data class Skill(val chargeMode: String? = null,
                     val gameId: Int,
                     val skillId: String?,
                     val skillImage: String?,
                     val skillName: String?,
                     val unitPrice: Int)
  }
}
