/*
 * One page of a room's user list: start and end bound the page, hasMore flags that more pages
 * exist, and users holds mutable, mostly nullable User records.
 */
package me.zennerel.model.data.lordanor

data class LordanorRoomPersonListBean(
    val end: Int? = 0,
    val hasMore: Boolean? = false,
    val start: Int? = 0,
    val users: List<User>? = listOf()
) {
    data class User(
        var audio: String? = null,
        var avatar: String? = null,
        var des: String? = null,
        var distance: String? = null,
        var gender: Int? = null,
        var grade: Float? = null,
        var coins: Int? = null,
        var name: String? = null,
        var orderNumber: Int? = null,
        var price: String? = null,
        var status: Int? = null,
        var rank: String? = null,
        var rankId: Int = 0,

        var unit: String? = null,
        var userId: Int? = null,
        var skillId:String?=null
    )
}
