/*
 * Holds a room's summary counts and a nullable list of players, each carrying nested skill
 * entries; every field is mutable and nullable except isVIP, so readers must null-check before
 * use.
 */
package me.zennerel.model.data.lordanor

data class LordanorRoomPersonInfoBean(
        var finishedOrderNum: Int? = null,//完成订单数
        var lordanorOnlineNum: Int? = null,
        var players: List<Player?>? = null,
        var hasTeam: Boolean? = false
) {
    /**
     * As a data class, two players compare equal only when all twelve fields match, coins and seq
     * included.
     */
    data class Player(
            var avatar: String? = null,
            var gender: Int? = null,
            var grade: Float? = null,
            var name: String? = null,
            var orderNumber: Int? = null,
            var skills: List<Skill?>? = null,
            var status: Int? = null,//用户状态
            var userId: Int? = null,
            var isLink: Boolean? = false, // 此时是否正在连麦
            var coins: Int? =null,//收益
            var seq: Int? = 0,
            var isVIP: Boolean = false
    ) {
        /**
         * Both skill fields default to null when omitted.
         */
        data class Skill(
                var id: String? = null,
                var image: String? = null
        )
    }
}
