package me.zennerel.model.event.user

import me.zennerel.model.data.user.SubLabel

/**
 * 标签回调的总事件
 */
data class UserSmartLabelsEvent(
    var msgType : Int = 0,
    var newCount : Int = 0,
    var keyword : ArrayList<SubLabel>? = null)
