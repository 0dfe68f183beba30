/*
 * Holds one user's ranking entry, made of identity fields, display text and several totals.
 */
package me.zennerel.model.data.lark

data class LarkRank(
        var userId: Int = 0,
        var name: String? = null,
        var avatar: String? = null,
        var gender: Int = 0,
        var passingTotal: Int = 0,
        var isFollowee: Boolean = false,
        var grade: String? = null,
        var desc: String? = null,
        var rank: Int = 0,
        var challengeTotal: Int = 0,
        var giftTotal: Int = 0
) {
        /**
         * Because this is declared in the class body, equals, hashCode, toString and copy ignore
         * it, and it starts as false.
         */
        var likeSuccess = false
}
