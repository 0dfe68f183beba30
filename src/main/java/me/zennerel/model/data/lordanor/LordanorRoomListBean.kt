/*
 * Models one page of a room listing: games, live rooms with their owners, and paging bounds start,
 * end and hasMore.
 */
package me.zennerel.model.data.lordanor

/**
 * Defaults are zero, empty or false here but null in Live and Owner, so a missing nested value
 * must be null-checked.
 */
data class LordanorRoomListBean(
        val end: Int? = 0,
        val games: List<Game>? = emptyList(),
        val hasMore: Boolean? = false,
        val lives: List<Live>? = emptyList(),
        val start: Int? = 0
) {

    data class Game(
            val id: Int? = 0,
            val name: String? = ""
    )

    data class Live(
            var category: String? = null,
            var coverImage: String? = null,
            var guestNumber: Int? = null, //嘉宾数
            var lordanorLevel: Int? = null,
            var liveId: String? = null,
            var name: String? = null,
            var owner: Owner? = null,
            var roomType: Int? = null,
            var subLabelName: String? = null,
            var topic: String? = null,
            var finishedOrderNum:Int?=null,
            var onlineLordanorNum:Int?=null
    ) {
        /**
         * isVIP is the only non-nullable field, defaulting to false.
         */
        data class Owner(
                var VoiceLevel: Int? = null,
                var gender: Int? = null,
                var name: String? = null,
                var userId: Int? = null,
                var isVIP:Boolean=false
        )
    }
}
