/*
 * Describes one combo gift event with sender, receiver, gift and running total, and its identity
 * is narrowed to comboId by overriding equals and hashCode.
 */
package me.zennerel.model.data.gift

data class GiftCombo(
    val msgType: Int = 0,
    var sender: User? = null,
    var receiver: User? = null,
    var gift: Gift? = null,
    var orderId: String? = null,
    var comboId: String? = null,
    var comboTotal: Int = 0,
    var isVipEffect: Boolean = false
) {


    override fun equals(other: Any?): Boolean {
        // Two combos that both have a null comboId count as equal, and differences in sender, gift
        // or total are ignored.
        return (other as? GiftCombo)?.let { it.comboId == comboId } ?: false
    }

    override fun hashCode(): Int {
        // Hashes the same single field that equals compares, keeping the two consistent; a null
        // comboId hashes to 0.
        return comboId?.hashCode() ?: 0
    }

    data class User(
        var userId: Int = 0,
        var name: String? = null,
        var avatar: String? = null,
        var isOwner: Boolean = false,
        var content: String? = null,
        var cpLevel: Int = 0
    )

    /**
     * This nested type shadows the package-level Gift, so the gift property above holds this type,
     * not me.zennerel.model.data.gift.Gift.
     */
    data class Gift(
        var giftId: Int = 0,
        var name: String? = null,
        var imageUrl: String? = null,
        var borderUrl: String? = null,
        var style: Int = 0,
        var mode: Int = 0
    )
}
