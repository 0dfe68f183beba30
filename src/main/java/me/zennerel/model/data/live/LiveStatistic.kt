/*
 * Holds summary figures of a live session, such as guest count, gift value and open and close
 * times.
 */
package me.zennerel.model.data.live

data class LiveStatistic (
    var background: String? = null,   // 背景图
    var ownerName: String? = null,    // 主播昵称
    var guestNumber: Int = 0,
    var giftValue: Int = 0,
    var createdTime: Long = 0,      // 直播开播时间
    var closedTime: Long = 0,       // 直播关闭时间
    var lightNumber: Int = 0,
    var orderNum: Int? = null,
    var roomType: Int? = null          // 房间类型
)
